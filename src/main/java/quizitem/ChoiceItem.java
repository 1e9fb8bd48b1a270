package quizitem;

/**
 * One entry of the unit's test spinner: the title of the test.
 */
public class ChoiceItem {

    private String text;

    public ChoiceItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
