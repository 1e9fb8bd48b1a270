/*
 * Holds a key, a display label and an integer count, all set in the constructor and only read
 * afterwards.
 */
package app.matching36;

public class LabeledCount {


    private String key;


    private String label;


    private int count;

    public LabeledCount(String k, String l, int c)
    {key=k;label=l;count=c;}


    public String getLabel()
    {return label;}


    public int getCount()
    {return count;}


    public String getKey()
    {return key;}

}
