/*
 * Holds a text, its translation and an int resource id set once by the constructor; getGermanWord,
 * getTurkishWord and getId return the same fields as getText, getTranslation and getResourceId.
 */
package app.matchgame3;

public class TenseItem {
    private String text;
    private String translation;
    private int resourceId;

    public TenseItem(String text, String translation, int resourceId) {
        this.text = text;
        this.translation = translation;
        this.resourceId = resourceId;
    }

    public String getTranslation() {
        return translation;
    }
    public int getResourceId() {
        return resourceId;
    }
    public String getText() {
        return text;
    }

    public String getGermanWord() {
        return text;
    }

    public String getTurkishWord() {
        return translation;
    }

    public int getId() {
        return resourceId;
    }
}
