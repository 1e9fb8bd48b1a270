package app.werden3;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class SentencePair {

    private String germanText;
    private String turkishText;
    private int id;

    public SentencePair(String germanText, String turkishText, int id) {
        this.germanText = germanText;
        this.turkishText = turkishText;
        this.id = id;
    }

    public String getGermanText() {
        return germanText;
    }

    public String getTurkishText() {
        return turkishText;
    }

    public int getId() {
        return id;
    }
}
