/*
 * Holds one practice sentence: its text, its translation and the raw resource id of its audio
 * clip, which the adapter reads when it binds a row and plays the clip.
 */
package ui.sentences;

public class Sentence {

    String sentenceText, translationText;
    private int audioResId;

    public Sentence (String sentenceText, String translationText, int audioResId){
        this.sentenceText = sentenceText;
        this.translationText = translationText;
        this.audioResId = audioResId;
    }

    public int getAudioResId() {
        return audioResId;
    }

    public String getSentenceText() {
        return sentenceText;
    }

    public String getTranslationText() {
        return translationText;
    }

}
