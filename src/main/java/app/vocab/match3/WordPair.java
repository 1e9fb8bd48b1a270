package app.vocab.match3;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class WordPair {

    private String topText;
    private String bottomText;
    private int id;

    public WordPair(String topText, String bottomText, int id) {
        this.topText = topText;
        this.bottomText = bottomText;
        this.id = id;
    }

    public String getTopText() {
        return topText;
    }

    public String getBottomText() {
        return bottomText;
    }

    public int getId() {
        return id;
    }
}
