package app.exercise.lassen1;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class WordPair {

    private String leftText;
    private String rightText;
    private int id;

    public WordPair(String leftText, String rightText, int id) {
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
