package app.ob1;

/**
 * One pair of the matching test: the left text, the right text and the id both buttons carry as tag.
 */
public class QuestionItem {

    private String questionText;
    private String answerText;
    private int id;

    public QuestionItem(String questionText, String answerText, int id) {
        this.questionText = questionText;
        this.answerText = answerText;
        this.id = id;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getAnswerText() {
        return answerText;
    }

    public int getId() {
        return id;
    }
}
