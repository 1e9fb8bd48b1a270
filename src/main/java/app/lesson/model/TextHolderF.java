/*
 * Wraps one string, set at construction and only read back.
 */
package app.lesson.model;

public class TextHolderF {

    private String text;

    public TextHolderF(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
