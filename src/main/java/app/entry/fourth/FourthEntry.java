package app.entry.fourth;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class FourthEntry {

    private String key;
    private String value;
    private int count;

    public FourthEntry(String key, String value, int count) {
        this.key = key;
        this.value = value;
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }
}
