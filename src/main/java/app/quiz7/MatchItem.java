package app.quiz7;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class MatchItem {

    private String question;
    private String answer;
    private int id;

    public MatchItem(String question, String answer, int id) {
        this.question = question;
        this.answer = answer;
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public int getId() {
        return id;
    }
}
