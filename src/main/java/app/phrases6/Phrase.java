/*
 * Holds one German sentence, its Turkish text and the raw audio resource id that the adapter plays
 * when that phrase's row button is tapped.
 */
package app.phrases6;

public class Phrase {

    String german;
    String turkish;
    private int audioResId;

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
