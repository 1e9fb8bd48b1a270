/*
 * Holds one list entry: a German sentence, its Turkish translation and the resource id of its
 * audio clip, all set by the constructor.
 */
package app.phrases8;

public class Phrase {
    private int audioResId;


    String german, turkish;
    public Phrase(String german, String turkish, int audioResId) {
        this.german = german;
        this.turkish = turkish;
        this.audioResId = audioResId;
    }

    public int getAudioResId() {
        return audioResId;
    }

    public String getGerman() {
        return german;
    }

    public String getTurkish() {
        return turkish;
    }
}
