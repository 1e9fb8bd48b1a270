package words;

/**
 * One entry of the unit's test spinner: the title of the test.
 */
public class Unit1Word {

    private String text;

    public Unit1Word(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
