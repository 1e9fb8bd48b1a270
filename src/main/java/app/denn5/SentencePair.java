package app.denn5;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class SentencePair {

    private String leftText;
    private String rightText;
    private int pairId;

    public SentencePair(String leftText, String rightText, int pairId) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.pairId = pairId;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public int getPairId() {
        return pairId;
    }
}
