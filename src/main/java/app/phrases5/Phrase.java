/*
 * Holds one German phrase, its Turkish translation and the raw audio resource id that
 * PhraseAdapter plays from a row's listen button.
 */
package app.phrases5;

public class Phrase {

    String german, turkish;
    private int audioResId;

    public Phrase(String german, String turkish, int resId) {
        this.german = german;
        this.turkish = turkish;
        this.audioResId = resId;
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
