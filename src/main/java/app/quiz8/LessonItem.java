/*
 * Holds one text, its translation and an int resource id, all given to the constructor and exposed
 * only through getters.
 */
package app.quiz8;

public class LessonItem {

    private String text, translation;
    private int resId;

    public LessonItem(String text, String translation, int resId){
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
