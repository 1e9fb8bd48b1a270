/*
 * Holds a title, URL and position from the constructor; title and url are package-visible fields,
 * so code in the same package can change them directly.
 */
package app.phrases7;

public class Phrase {

    public Phrase(String title , String url , int position){
        this.title = title;
        this.url = url;
        this.position = position;
    }

    String title;
    String url;
    public String getUrl(){
        return url;
    }
    public int getPosition(){
        return position;
    }
    public String getTitle(){
        return title;
    }
    private int position;
}
