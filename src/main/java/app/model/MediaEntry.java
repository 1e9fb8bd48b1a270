package app.model;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class MediaEntry {

    private String title;
    private String url;
    private int count;

    public MediaEntry(String title, String url, int count) {
        this.title = title;
        this.url = url;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }
}
