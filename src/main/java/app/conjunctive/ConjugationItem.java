package app.conjunctive;

/**
 * One pair of the matching test: the two texts shown in the two columns and the id that the
 * buttons of both sides carry as their tag.
 */
public class ConjugationItem {

    private String firstRowText;
    private String secondRowText;
    private int id;

    public ConjugationItem(String firstRowText, String secondRowText, int id) {
        this.firstRowText = firstRowText;
        this.secondRowText = secondRowText;
        this.id = id;
    }

    public String getFirstRowText() {
        return firstRowText;
    }

    public String getSecondRowText() {
        return secondRowText;
    }

    public int getId() {
        return id;
    }
}
