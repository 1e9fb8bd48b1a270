/*
 * Holds one list row's sentence, its translation and the raw audio resource played for it.
 */
package app.ui.phrases;

public class AudioPhrase {
    /**
     * Package-private, yet PhraseAdapter reads all three values through the getters.
     */
    String source;
    String translation;
    private int audioResId;

    public AudioPhrase(String source, String translation, int audioResId) {
        this.source = source;
        this.translation = translation;
        this.audioResId = audioResId;
    }

    public int getAudioResId() {
        return audioResId;
    }

    public String getSource() {
        return source;
    }

    public String getTranslation() {
        return translation;
    }
}
