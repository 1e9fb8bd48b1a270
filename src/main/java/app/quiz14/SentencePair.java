package app.quiz14;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class SentencePair {

    private String left;
    private String right;
    private int id;

    public SentencePair(String left, String right, int id) {
        this.left = left;
        this.right = right;
        this.id = id;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public int getId() {
        return id;
    }
}
