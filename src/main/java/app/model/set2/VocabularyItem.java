package app.model.set2;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class VocabularyItem {

    private String key;
    private String label;
    private int count;

    public VocabularyItem(String key, String label, int count) {
        this.key = key;
        this.label = label;
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
}
