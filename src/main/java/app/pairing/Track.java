package app.pairing;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class Track {

    private String title;
    private String url;
    private int id;

    public Track(String title, String url, int id) {
        this.title = title;
        this.url = url;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }
}
