/*
 * Holds a title, URL and position set once by the constructor, and exposes each field twice:
 * through its own getter and through a pair-style alias.
 */
package app.matching59;

public class WordPair {

    public WordPair(String title , String url , int position){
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

    public String getLeftText(){
        return title;
    }
    public String getRightText(){
        return url;
    }
    /**
     * The pair id reuses position, so two pairs built with equal positions share an id.
     */
    public int getPairId(){
        return position;
    }

}
