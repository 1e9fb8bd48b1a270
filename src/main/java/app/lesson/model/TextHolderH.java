/*
 * Wraps one string, set at construction and only read back.
 */
package app.lesson.model;

public class TextHolderH {

    private String text;

    public TextHolderH(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
