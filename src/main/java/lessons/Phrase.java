/*
 * Holds one lesson phrase: German text, Turkish translation and the raw audio resource id that
 * PhraseAdapter plays when its row's button is tapped.
 */
package lessons;

public class Phrase {

    private int audioResId;
    String turkish;
    String german;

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
