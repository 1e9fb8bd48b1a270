package app.vocab.matching2;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class VocabularyItem {

    private String leftText;
    private String rightText;
    private int id;

    public VocabularyItem(String leftText, String rightText, int id) {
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
