/*
 * Wraps one string, set at construction and only read back.
 */
package app.lesson.model;

public class TextHolderJ {

    private String text;

    public TextHolderJ(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
