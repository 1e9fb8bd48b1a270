package app.phrases2;

/**
 * One list entry: German text, Turkish translation, and the raw audio resource id played for it.
 */
public class Phrase {
    String german;
    String turkish;
    private int audioResId;

    /**
     * Creates a phrase with its German text, Turkish translation and audio resource.
     */
    public Phrase(String german_phrase, String turkish_phrase, int id) {
        this.german = german_phrase;
        this.turkish = turkish_phrase;
        this.audioResId = id;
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
