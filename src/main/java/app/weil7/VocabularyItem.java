package app.weil7;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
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
