package seitdem8;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class SentencePair {

    private String germanText;
    private String turkishText;
    private int id;

    public SentencePair(String germanText, String turkishText, int id) {
        this.germanText = germanText;
        this.turkishText = turkishText;
        this.id = id;
    }

    public String getGermanText() {
        return germanText;
    }

    public String getTurkishText() {
        return turkishText;
    }

    public int getId() {
        return id;
    }
}
