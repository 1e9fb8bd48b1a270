/*
 * Holds a name, value and count set at construction, and adds three getters that return the same
 * fields under other names.
 */
package app.quiz.match;

public class TaggedValue {
    private String name;
    private String value;
    private int count;

    public TaggedValue(String key, String value, int count) {

        this.name = key;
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

    /**
     * Returns name, the constructor's key, just as getName does.
     */
    public String getGermanText() {
        return name;
    }

    public String getTranslationText() {
        return value;
    }

    /**
     * Returns count, just as getCount does.
     */
    public int getTag() {
        return count;
    }
}
