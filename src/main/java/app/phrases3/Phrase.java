/*
 * Pairs a German phrase with its Turkish text and an audio resource id; the constructor sets all
 * three values and the getters only read them.
 */
package app.phrases3;

public class Phrase {

    private int audioResId;
    String german;
    String turkish;

    public Phrase(String german, String turkish, int audioResId){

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
