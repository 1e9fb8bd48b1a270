/*
 * Holds one list entry: a German sentence, its Turkish translation and the id of the raw audio
 * clip that PhraseAdapter plays for it.
 */
package app.phrase.list;

public class Phrase
{
  private int audioResId;
  String german;
  String turkish;
  
  public Phrase(String german, String turkish, int audioResId)
  {
    this.german = german;
    this.turkish = turkish;
    this.audioResId = audioResId;
  }
  
  public int getAudioResId()
  {
    return audioResId;
  }
  
  public String getGerman()
  {
    return this.german;
  }
  
  public String getTurkish()
  {
    return this.turkish;
  }
}
