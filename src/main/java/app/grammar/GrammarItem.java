/*
 * Keeps a grammar entry's title, explanation and integer position exactly as passed to the
 * constructor; there are no setters, so these values never change afterwards.
 */
package app.grammar;

public  class GrammarItem {

    private String title;
    private String explanation;
    private int position;

    public GrammarItem(String title, String explanation, int position){
        this.title=title;
        this.explanation = explanation;
        this.position = position;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
