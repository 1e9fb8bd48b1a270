/*
 * Holds a text, its translation and an int resource id; the constructor sets all three and there
 * are no setters, so values never change afterwards.
 */
package app.matchgame2;

public class VocabItem {
    private String translation;
    private int resourceId;
    private String text;

    public VocabItem(String text, String translation, int resourceId) {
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
}
