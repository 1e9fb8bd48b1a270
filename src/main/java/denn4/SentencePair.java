package denn4;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class SentencePair {

    private String leftText;
    private String rightText;
    private int id;

    public SentencePair(String leftText, String rightText, int id) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.id = id;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public int getId() {
        return id;
    }
}
