package words;

/**
 * One entry of the unit's test spinner: the title of the test.
 */
public class Unit3Word {

    private String text;

    public Unit3Word(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
