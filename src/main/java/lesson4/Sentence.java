/*
 * Keeps a sentence's text, translation and audio resource id together; the values come only from
 * the constructor and are read back through the three getters.
 */
package lesson4;

public class Sentence {

    private String text;
    private String translation;
    private int resId;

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
