/*
 * Holds one lesson entry: the German text, its Turkish translation as displayed, and the raw
 * resource id of its audio, which the adapter reads through the getters.
 */
package app.lesson2;

public class Sentence {
    String german;
    String turkish;
    private int audioResId;

    public Sentence(String german, String turkish, int audioResId) {
        this.german = german;
        this.turkish = turkish;
        this.audioResId = audioResId;
    }

    public int getAudioResId() {
        return this.audioResId;
    }

    public String getGerman() {
        return this.german;
    }

    public String getTurkish() {
        return this.turkish;
    }
}
