/*
 * Carries one lesson entry: the sentence text, its translation and the id of its raw audio, fixed
 * by the constructor and read through getters.
 */
package lesson2;

public class Sentence {

    private String text;
    private String translation;
    private int resId;

    public Sentence(String theText, String theTranslation, int theResId) {
        text = theText;
        translation = theTranslation;
        resId = theResId;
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
