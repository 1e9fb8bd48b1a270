package app.seitdem3;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class SentencePair {

    private String leftText;
    private String rightText;
    private int index;

    public SentencePair(String leftText, String rightText, int index) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.index = index;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public int getIndex() {
        return index;
    }
}
