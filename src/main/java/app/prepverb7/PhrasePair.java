package app.prepverb7;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class PhrasePair {

    private String prompt;
    private String answer;
    private int id;

    public PhrasePair(String prompt, String answer, int id) {
        this.prompt = prompt;
        this.answer = answer;
        this.id = id;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getAnswer() {
        return answer;
    }

    public int getId() {
        return id;
    }
}
