/*
 * Wraps one string, set at construction and only read back.
 */
package app.lesson.model;

public class TextHolderC {

    private String text;

    public TextHolderC(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
