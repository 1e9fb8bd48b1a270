package matchitems;

/**
 * One entry of the unit's test spinner: the title of the test.
 */
public class Unit6MatchingItem {

    private String word;

    public Unit6MatchingItem(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
