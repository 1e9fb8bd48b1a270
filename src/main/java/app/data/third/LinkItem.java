package app.data.third;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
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
