package app.matching23;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class SentencePair {

    private String topRowText;
    private String bottomRowText;
    private int id;

    public SentencePair(String topRowText, String bottomRowText, int id) {
        this.topRowText = topRowText;
        this.bottomRowText = bottomRowText;
        this.id = id;
    }

    public String getTopRowText() {
        return topRowText;
    }

    public String getBottomRowText() {
        return bottomRowText;
    }

    public int getId() {
        return id;
    }
}
