/*
 * Wraps one SharedPreferences file, named by a string resource, to read and write an integer
 * Premium value. The value reads as 0 until something has been stored.
 */
package app.exercise2;

import android.content.Context;
import android.content.SharedPreferences;

public class PremiumStore {

  private final SharedPreferences prefs;
  private final SharedPreferences.Editor editor;

  public PremiumStore(Context context) {
    prefs =
        context.getSharedPreferences(context.getString(2131886114), Context.MODE_PRIVATE);
    editor = prefs.edit();
  }

  public int getPremium() {
    return prefs.getInt("Premium", 0);
  }

  public void setPremium(int value) {
    editor.putInt("Premium", value);
    // apply() updates the in-memory values at once and writes them to disk in the background.
    editor.apply();
  }
}
