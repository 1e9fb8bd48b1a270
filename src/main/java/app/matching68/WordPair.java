package app.matching68;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class WordPair {

    private String leftValue;
    private String rightValue;
    private int match;

    public WordPair(String leftValue, String rightValue, int match) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.match = match;
    }

    public String getLeftValue() {
        return leftValue;
    }

    public String getRightValue() {
        return rightValue;
    }

    public int getMatch() {
        return match;
    }
}
