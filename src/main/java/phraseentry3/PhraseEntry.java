/*
 * Holds one phrase as a read-only record of source text, translation and an int resource id, all
 * set once in the constructor, which takes source before translation.
 */
package phraseentry3;

public class PhraseEntry {
    private String translation;
    private String source;
    private int resId;

    public PhraseEntry(String source, String translation, int resId) {
        this.translation = translation;
        this.source = source;
        this.resId = resId;
    }

    public String getTranslation() {
        return translation;
    }

    public int getResId() {
        return resId;
    }

    public String getSource() {
        return source;
    }
}
