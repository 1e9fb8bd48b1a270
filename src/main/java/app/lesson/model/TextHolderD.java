/*
 * Wraps one string, set at construction and only read back.
 */
package app.lesson.model;

public class TextHolderD {

    private String text;

    public TextHolderD(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
