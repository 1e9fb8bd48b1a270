/*
 * Holds one dialogue line as given to the constructor: the speaker, the text and an integer index,
 * each read back unchanged through a getter with no checks.
 */
package app.dialogue;

public class DialogueLine {
    private String speaker;
    private String line;
    private int index;

    public DialogueLine(String speaker, String line, int index){
        this.speaker = speaker;
        this.line = line;
        this.index = index;
    }

    public String getLine() {
        return line;
    }

    public int getIndex() {
        return index;
    }

    public String getSpeaker() {
        return speaker;
    }
}
