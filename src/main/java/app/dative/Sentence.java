/*
 * Holds one row's data for SentenceAdapter: the German text, its translation and the raw audio
 * resource id, all set at construction.
 */
package app.dative;

public class Sentence {

    private int resId;
    String text;
    String translation;

    public Sentence(String theText, String translationText, int theResId) {
        text = theText;
        translation = translationText;
        resId = theResId;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }

    public String getTranslation() {
        return translation;
    }
}
