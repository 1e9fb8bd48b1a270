package app.passive6;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class VocabularyItem {

    private String german;
    private String turkish;
    private int id;

    public VocabularyItem(String german, String turkish, int id) {
        this.german = german;
        this.turkish = turkish;
        this.id = id;
    }

    public String getGerman() {
        return german;
    }

    public String getTurkish() {
        return turkish;
    }

    public int getId() {
        return id;
    }
}
