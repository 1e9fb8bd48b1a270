package app.model.variant2;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class LabeledInfo {

    private String title;
    private String summary;
    private int level;

    public LabeledInfo(String title, String summary, int level) {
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
