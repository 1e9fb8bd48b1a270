package matchitems;

/**
 * One entry of the unit's test spinner: the title of the test.
 */
public class Unit7MatchingItem {

    private String word;

    public Unit7MatchingItem(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
