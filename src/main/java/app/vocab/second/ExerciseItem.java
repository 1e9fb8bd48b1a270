/*
 * Holds one exercise entry: a text, its translation and an int resource id, fixed by the
 * constructor and read through getters.
 */
package app.vocab.second;

public class ExerciseItem {

    private String text, translation;
    private int resId;

    public ExerciseItem(String text, String translation, int resId){
        this.text = text;
        this.translation = translation;
        this.resId = resId;
    }
    public String getTranslation() {
        return translation;
    }
    public int getResId(){
        return resId;
    }
    public String getText(){
        return text;
    }
}
