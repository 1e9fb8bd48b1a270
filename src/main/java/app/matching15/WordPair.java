package app.matching15;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class WordPair {

    private String sentence;
    private String translation;
    private int id;

    public WordPair(String sentence, String translation, int id) {
        this.sentence = sentence;
        this.translation = translation;
        this.id = id;
    }

    public String getSentence() {
        return sentence;
    }

    public String getTranslation() {
        return translation;
    }

    public int getId() {
        return id;
    }
}
