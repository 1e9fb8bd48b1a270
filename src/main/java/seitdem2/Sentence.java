package seitdem2;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class Sentence {

    private String germanText;
    private String turkishText;
    private int pairId;

    public Sentence(String germanText, String turkishText, int pairId) {
        this.germanText = germanText;
        this.turkishText = turkishText;
        this.pairId = pairId;
    }

    public String getGermanText() {
        return germanText;
    }

    public String getTurkishText() {
        return turkishText;
    }

    public int getPairId() {
        return pairId;
    }
}
