/*
 * Holds one list entry: a text, its translation and the integer resource id of the audio clip for
 * it, each read through its own getter.
 */
package app.phrases;

public class Phrase {

    private int audioResId;

    String text;

    String translation;

    public Phrase(String text, String translation, int audioResId) {
        this.text = text;
        this.translation = translation;
        this.audioResId = audioResId;
    }

    public int getAudioResId() {
        return this.audioResId;
    }

    public String getText() {
        return this.text;
    }

    public String getTranslation() {
        return this.translation;
    }

}
