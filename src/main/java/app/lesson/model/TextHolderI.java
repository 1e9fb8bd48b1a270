/*
 * Wraps one string, set at construction and only read back.
 */
package app.lesson.model;

public class TextHolderI {

    private String text;

    public TextHolderI(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
