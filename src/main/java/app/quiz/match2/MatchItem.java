package app.quiz.match2;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class MatchItem {

    private String germanText;
    private String turkishText;
    private int pairId;

    public MatchItem(String germanText, String turkishText, int pairId) {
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
