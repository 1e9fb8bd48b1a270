/*
 * Wraps one string, set at construction and only read back.
 */
package app.lesson.model;

public class TextHolderG {

    private String text;

    public TextHolderG(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
