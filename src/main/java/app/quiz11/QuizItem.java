/*
 * Holds one quiz row: question text, answer text and the raw audio resource id that QuizAdapter
 * plays. All three are assigned in the constructor.
 */
package app.quiz11;

public class QuizItem {
    String question;
    String answer;
    
    private int resId;

    public QuizItem(String question, String answer, int resId) {
        
        this.question=question;
        this.answer=answer;
        
        this.resId = resId;
    }


    
    public int getResId() {
        return resId;
    }

     public String getQuestion()  {
     return question;
	}
    public String getAnswer()  {
     return answer;
	}
}
