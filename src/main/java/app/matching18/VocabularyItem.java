package app.matching18;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class VocabularyItem {

    private String leftText;
    private String rightText;
    private int pairId;

    public VocabularyItem(String leftText, String rightText, int pairId) {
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
