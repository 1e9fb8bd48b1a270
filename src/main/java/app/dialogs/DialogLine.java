/*
 * Holds a text line, its translation and an int resource id, all set once by the constructor and
 * only read back through the three getters.
 */
package app.dialogs;

public class DialogLine {
    private String translation;
    private int resourceId;
    private String text;

    public DialogLine(String text, String translation, int resourceId) {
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
