package app.definite3;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class Record {

    private String name;
    private String title;
    private int count;

    public Record(String name, String title, int count) {
        this.name = name;
        this.title = title;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }
}
