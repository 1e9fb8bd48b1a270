package app.quiz.matching7;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class SentencePair {

    private String leftText;
    private String rightText;
    private int matchId;

    public SentencePair(String leftText, String rightText, int matchId) {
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
