/*
 * Pairs a German sentence with its Turkish translation and the raw audio resource that plays it.
 * The constructor sets all three, and getters read them.
 */
package app.grammar2;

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
        return audioResId;
    }

    public String getGerman() {
        return german;
    }

    public String getTurkish() {
        return turkish;
    }

}
