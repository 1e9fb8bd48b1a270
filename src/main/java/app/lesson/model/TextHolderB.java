/*
 * Wraps one string, set at construction and only read back.
 */
package app.lesson.model;

public class TextHolderB {

    private String text;

    public TextHolderB(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
