/*
 * Keeps a name, a value and an int count from the constructor; with no setters, the three values
 * never change afterwards.
 */
package labeledcount2;

public class LabeledCount {
    private String name, value;
    private int count;

    public LabeledCount(String name, String value, int count) {
        this.name = name;
        this.value = value;
        this.count = count;
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
