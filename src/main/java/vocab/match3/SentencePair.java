/*
 * Holds a title, URL and position set by the constructor, and exposes them again as left text,
 * right text and id.
 */
package vocab.match3;

public class SentencePair {

    public SentencePair(String title , String url , int position){
        this.title = title;
        this.url = url;
        this.position = position;
    }

    private String title;
    private String url;
    private int position;

    public String getUrl(){
        return url;
    }
    public int getPosition(){
        return position;
    }
    public String getTitle(){
        return title;
    }

    public String getLeftText() {
        return title;
    }

    public String getRightText() {
        return url;
    }

    /**
     * Returns position, the same value as getPosition.
     */
    public int getId() {
        return position;
    }
}
