/*
 * Holds a German sentence, its Turkish translation and an int resource id; the constructor stores
 * key as german and translation as turkish, with no setters.
 */
package app.phrases4;

public class Phrase {

    String german;
    String turkish;
    private int resourceId;

    public Phrase(String key, String translation, int resourceId) {
        this.german = key;
        this.turkish = translation;
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
    public String getGerman() {
        return german;
    }
    public String getTurkish() {
        return turkish;
    }

}
