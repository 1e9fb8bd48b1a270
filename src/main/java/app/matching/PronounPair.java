package app.matching;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class PronounPair {

    private String subject;
    private String object;
    private int id;

    public PronounPair(String subject, String object, int id) {
        this.subject = subject;
        this.object = object;
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public String getObject() {
        return object;
    }

    public int getId() {
        return id;
    }
}
