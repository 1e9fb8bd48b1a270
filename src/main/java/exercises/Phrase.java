package exercises;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class Phrase {

    private String germanText;
    private String translationText;
    private int id;

    public Phrase(String germanText, String translationText, int id) {
        this.germanText = germanText;
        this.translationText = translationText;
        this.id = id;
    }

    public String getGermanText() {
        return germanText;
    }

    public String getTranslationText() {
        return translationText;
    }

    public int getId() {
        return id;
    }
}
