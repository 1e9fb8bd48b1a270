/*
 * Holds a text, its translation and a resource id, all set once in the constructor and read back
 * only through the getters.
 */
package app.matching45;

public class VerbItem {
    private String text, translation;
    private int resourceId;

    public VerbItem(String text, String translation, int resourceId) {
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
