package app.matching6;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class VocabWord {

    private String germanWord;
    private String turkishWord;
    private int id;

    public VocabWord(String germanWord, String turkishWord, int id) {
        this.germanWord = germanWord;
        this.turkishWord = turkishWord;
        this.id = id;
    }

    public String getGermanWord() {
        return germanWord;
    }

    public String getTurkishWord() {
        return turkishWord;
    }

    public int getId() {
        return id;
    }
}
