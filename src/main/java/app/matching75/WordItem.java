package app.matching75;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class WordItem {

    private String topText;
    private String bottomText;
    private int pairId;

    public WordItem(String topText, String bottomText, int pairId) {
        this.topText = topText;
        this.bottomText = bottomText;
        this.pairId = pairId;
    }

    public String getTopText() {
        return topText;
    }

    public String getBottomText() {
        return bottomText;
    }

    public int getPairId() {
        return pairId;
    }
}
