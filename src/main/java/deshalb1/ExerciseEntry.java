/*
 * Stores one exercise item's German text, Turkish text and audio resource id, exposed through
 * getters; the constructor order is German, Turkish, id.
 */
package deshalb1;

public class ExerciseEntry {

    private String turkish;
    private String german;
    private int audioResId;

    public ExerciseEntry(String german, String turkish, int audioResId) {
        this.german = german;
        this.turkish = turkish;
        this.audioResId = audioResId;
    }

    public String getTurkish() { return turkish; }
    public int getAudioResId() { return audioResId; }
    public String getGerman() { return german; }

}
