/*
 * Pairs a string key and string value with an int priority, all fixed by the constructor, since
 * there are no setters.
 */
package fourth;

public class KeyValueItem {

    private String key;
    private String value;
    private int priority;

    public KeyValueItem(String key, String value, int priority) {
        this.key = key;
        this.value = value;
        this.priority = priority;
    }

    public String getValue() {
        return value;
    }

    public int getPriority() {
        return priority;
    }

    public String getKey() {
        return key;
    }
}
