package words;

/**
 * One entry of the unit's test spinner: the title of the test.
 */
public class Unit2Word {

    private String text;

    public Unit2Word(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
