package app.matching70;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class SentencePair {

    private String topSentence;
    private String bottomSentence;
    private int pairId;

    public SentencePair(String topSentence, String bottomSentence, int pairId) {
        this.topSentence = topSentence;
        this.bottomSentence = bottomSentence;
        this.pairId = pairId;
    }

    public String getTopSentence() {
        return topSentence;
    }

    public String getBottomSentence() {
        return bottomSentence;
    }

    public int getPairId() {
        return pairId;
    }
}
