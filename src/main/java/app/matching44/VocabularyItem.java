package app.matching44;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class VocabularyItem {

    private String title;
    private String summary;
    private int level;

    public VocabularyItem(String title, String summary, int level) {
        this.title = title;
        this.summary = summary;
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getLevel() {
        return level;
    }
}
