package app.reflexive2;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class VocabEntry {

    private String word;
    private String meaning;
    private int id;

    public VocabEntry(String word, String meaning, int id) {
        this.word = word;
        this.meaning = meaning;
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    public int getId() {
        return id;
    }
}
