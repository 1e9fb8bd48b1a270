/*
 * Holds one lesson pair: a text, its meaning and an int id. getLeftText returns the same value as
 * getText, and getRightText the same as getMeaning, so the pair can be read as a left side and a
 * right side.
 */
package matching51;

public class LessonItem {
    private String meaning;
    private String text;
    private int id;

    public LessonItem(String text, String meaning, int id) {
        this.text = text;
        this.meaning = meaning;
        this.id = id;
    }

    public String getMeaning() {
        return this.meaning;
    }

    public int getId() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }

    public String getLeftText() {
        return this.text;
    }

    public String getRightText() {
        return this.meaning;
    }
}
