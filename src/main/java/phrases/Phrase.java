package phrases;

/**The purpose of this class is to provide the default object used to display the phrases and include
 * them in the phrase list.*/
public class Phrase{
    /**
     * These fields are package-private, so code in this package can change phrase and translation
     * after construction.
     */
    String phrase;
    String translation;

    private int audioResId;

    /**
     * audioResId_ is a raw resource id that the adapter passes to MediaPlayer.create.
     */
    public Phrase(String phrase_, String translation_, int audioResId_){
        phrase = phrase_;
        translation = translation_;
        audioResId = audioResId_;
    }

    /** Method to fetch the phrase's sound file */
    public int getAudioResId() {
        return audioResId;
    }

    /** Method to fetch the phrase */
    public String getPhrase(){
        return phrase;
    }

    /** Method to fetch the phrase's translation */
    public String getTranslation(){
        return translation;
    }


}
