package app.matching62;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class Record {

    private String name;
    private String value;
    private int count;

    public Record(String name, String value, int count) {
        this.name = name;
        this.value = value;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }
}
