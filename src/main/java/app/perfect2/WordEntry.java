/*
 * Holds one vocabulary item, a word with its meaning and an integer level, set once by the
 * constructor and afterwards only read through getters.
 */
package app.perfect2;

public class WordEntry  {
    private String word;
    private String meaning;
    private int level;

    public WordEntry(String word, String meaning, int level) {
        this.word = word;
        this.meaning = meaning;
        this.level = level;
    }

    public String getMeaning() {
        return meaning;
    }

    public int getLevel() {
        return level;
    }

    public String getWord() {
        return word;
    }

}
