/*
 * Wraps one string, set at construction and only read back.
 */
package app.lesson.model;

public class TextHolderA {

    private String text;

    public TextHolderA(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
