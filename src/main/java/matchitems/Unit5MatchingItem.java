package matchitems;

/**
 * One entry of the unit's test spinner: the title of the test.
 */
public class Unit5MatchingItem {

    private String word;

    public Unit5MatchingItem(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
