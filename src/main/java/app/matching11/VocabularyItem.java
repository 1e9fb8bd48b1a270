package app.matching11;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class VocabularyItem {

    private String word;
    private String translation;
    private int id;

    public VocabularyItem(String word, String translation, int id) {
        this.word = word;
        this.translation = translation;
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public String getTranslation() {
        return translation;
    }

    public int getId() {
        return id;
    }
}
