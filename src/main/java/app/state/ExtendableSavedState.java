/*
 * A Parcelable saved state that carries a parent state plus a map from string keys to Bundles, so
 * separate pieces of state can be saved under their own names. writeToParcel writes the superclass
 * state, then the entry count, the key array and the Bundle array, all in map order. The private
 * parcel constructor reads them back in that same order and rebuilds the map. CREATOR is how
 * Android rebuilds instances, and it passes a class loader when one is available.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
   public static final Parcelable.Creator<ExtendableSavedState> CREATOR;
   public final SimpleArrayMap states;

   static {
      CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
         public ExtendableSavedState createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
         }

         public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader loader) {
            return new ExtendableSavedState(parcel, loader);
         }

         public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
         }
      };
   }

   private ExtendableSavedState(Parcel parcel, ClassLoader loader) {
      super(parcel, loader);
      // The count must be read first because readStringArray and readTypedArray fill arrays of the
      // caller's size, which must equal what writeToParcel wrote.
      int count = parcel.readInt();
      String[] keys = new String[count];
      parcel.readStringArray(keys);
      Bundle[] bundles = new Bundle[count];
      parcel.readTypedArray(bundles, Bundle.CREATOR);
      this.states = new SimpleArrayMap(count);

      // Keys and bundles share indices, so entry i of each array forms one map entry.
      for(int index = 0; index < count; ++index) {
         this.states.put(keys[index], bundles[index]);
      }

   }

   public ExtendableSavedState(Parcelable superState) {
      super(superState);
      this.states = new SimpleArrayMap();
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ExtendableSavedState{");
      builder.append(Integer.toHexString(System.identityHashCode(this)));
      builder.append(" states=");
      builder.append(this.states);
      builder.append("}");
      return builder.toString();
   }

   public void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      int count = this.states.size();
      parcel.writeInt(count);
      String[] keys = new String[count];
      Bundle[] bundles = new Bundle[count];

      // Splits the map into parallel arrays by index, matching the layout the parcel constructor
      // expects.
      for(int index = 0; index < count; ++index) {
         keys[index] = (String)this.states.keyAt(index);
         bundles[index] = (Bundle)this.states.valueAt(index);
      }

      parcel.writeStringArray(keys);
      parcel.writeTypedArray(bundles, 0);
   }
}
