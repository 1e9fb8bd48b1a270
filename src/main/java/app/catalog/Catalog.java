package app.catalog;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class Catalog {

    private String name;
    private String url;
    private int pageNumber;

    public Catalog(String name, String url, int pageNumber) {
        this.name = name;
        this.url = url;
        this.pageNumber = pageNumber;
    }

    public String getName() {
        return name;
    }

    public String url() {
        return url;
    }

    public int pageNumber() {
        return pageNumber;
    }
}
