package app.matching61;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class Playlist {

    private String name;
    private String url;
    private int pages;

    public Playlist(String name, String url, int pages) {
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
