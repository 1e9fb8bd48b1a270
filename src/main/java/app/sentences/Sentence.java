/*
 * Holds one practice sentence: its text, its translation, and the raw audio resource id that the
 * adapter passes to MediaPlayer.create when the row's button is tapped.
 */
package app.sentences;

public class Sentence {
    private int audioResId;
    String title;
    String translation;

    public Sentence(String title, String translation, int resdId) {
        this.title = title;
        this.translation = translation;
        this.audioResId = resdId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTranslation() {
        return this.translation;
    }

    public int getAudioResId() {

        return audioResId;

    }

}
