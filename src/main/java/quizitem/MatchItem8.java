package quizitem;

/**
 * One entry of the unit's test spinner: the title of the test.
 */
public class MatchItem8 {

    private String text;

    public MatchItem8(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
