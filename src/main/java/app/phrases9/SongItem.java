package app.phrases9;

/**
 * One list entry: the German sentence, its Turkish translation and the raw audio resource played
 * for it.
 */
public class SongItem {
    String german;
    String turkish;
    private int audioResId;

    public SongItem(String german, String turkish, int audioResId) {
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
