/*
 * Stores a word, its meaning and an integer order exactly as given to the constructor; there are
 * only getters, so these values cannot be changed later.
 */
package matching49;

public class VocabularyItem {
    private String word;
    private String meaning;
    private int order;

    public VocabularyItem(String word, String meaning, int order){
        this.word = word;
        this.meaning = meaning;
        this.order = order;
    }

    public String getMeaning() {
        return meaning;
    }

    public int getOrder() {
        return order;
    }

    public String getWord() {
        return word;
    }
}
