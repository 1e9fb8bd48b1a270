/*
 * Wraps one string, set at construction and only read back.
 */
package app.lesson.model;

public class TextHolderE {

    private String text;

    public TextHolderE(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
