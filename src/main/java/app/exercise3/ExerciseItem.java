/*
 * Holds one exercise entry as set in the constructor: the question text, the expected answer and
 * an integer score, each read back through a getter.
 */
package app.exercise3;

public class ExerciseItem {
    private String question;
    private String answer;
    private int score;

    public ExerciseItem(String question, String answer, int score){
        this.question = question;
        this.answer = answer;
        this.score = score;
    }

    public String getAnswer() {
        return answer;
    }

    public int getScore() {
        return score;
    }

    public String getQuestion() {
        return question;
    }
}
