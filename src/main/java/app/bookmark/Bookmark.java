package app.bookmark;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class Bookmark {

    private String name;
    private String url;
    private int pages;

    public Bookmark(String name, String url, int pages) {
        this.name = name;
        this.url = url;
        this.pages = pages;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getPages() {
        return pages;
    }
}
