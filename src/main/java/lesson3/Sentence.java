/*
 * Bundles a sentence, its translation and the raw resource id of its recording; the constructor
 * fills all three and the getters return them unchanged.
 */
package lesson3;

public class Sentence {

    private int resId;
    private String text;
    private String translation;

    public Sentence(String theText, String theTranslation, int theResId) {
        this.text = theText;
        this.translation = theTranslation;
        this.resId = theResId;
    }

    public String getTranslation() {
        return translation;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }
}
