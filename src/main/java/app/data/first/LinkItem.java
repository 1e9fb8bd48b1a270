package app.data.first;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class LinkItem {

    private String label;
    private String url;
    private int count;

    public LinkItem(String label, String url, int count) {
        this.label = label;
        this.url = url;
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }
}
