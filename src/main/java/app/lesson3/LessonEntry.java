/*
 * Pairs a source string with a target string and an integer id. All three are set only in the
 * constructor and read back through getters.
 */
package app.lesson3;

public class LessonEntry {
    private String source;	
    private String target;	
    
    private int id;

    public LessonEntry(String source, String target, int id) {
        this.source=source;
        this.target=target;
        
        this.id = id;
    }


    
    public int getId() {
        return id;
    }

     public String getSource()  {
     return source;
	}
    public String getTarget()  {
     return target;
	}
}
