/*
 * Holds a name, a string value and an int position. The constructor sets them once, and they are
 * only read back through the three getters.
 */
package app.data.named;

public class NamedValue {
    private String name;
    private int position;
    private String value;

    public String getValue() {
        return this.value;
    }

    public int getPosition() {
        return this.position;
    }

    public String getName() {
        return this.name;
    }

    public NamedValue(String name, String value, int position) {
        this.name = name;
        this.value = value;
        this.position = position;
    }
}
