/*
 * Holds one vocabulary entry: the text shown, its meaning, and the raw audio resource id that
 * MediaPlayer.create plays for it.
 */
package app.vocab;

public class Word {

    String word;
    String meaning;
    private int audioResId;

    public Word(String word, String meaning, int audioResId) {
        this.word = word;
        this.meaning = meaning;
        this.audioResId = audioResId;
    }

    public int getAudioResId() {

        return audioResId;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

}
