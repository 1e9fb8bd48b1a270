package app.matching14;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class SentencePair {

    private String sentence;
    private String translation;
    private int id;

    public SentencePair(String sentence, String translation, int id) {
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
