package wann1;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class WordPair {

    private String german;
    private String turkish;
    private int id;

    public WordPair(String german, String turkish, int id) {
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
