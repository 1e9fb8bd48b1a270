package app.quiz10;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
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
