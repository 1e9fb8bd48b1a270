/*
 * Keeps a string key, a string value and an int priority, assigned once at construction, with no
 * setters to change them later.
 */
package third;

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
