package app.lesson.matching2;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class VocabularyItem {

    private String leftText;
    private String rightText;
    private int matchId;

    public VocabularyItem(String leftText, String rightText, int matchId) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.matchId = matchId;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public int getMatchId() {
        return matchId;
    }
}
