/*
 * Reads a SignInStatusResult back from SafeParcel form, walking field headers to the object's end
 * offset. Id 1 gives the version, id 2 the zat payload, and other ids are skipped.
 */
package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInStatusResultCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    zat payload = null;
    // Version stays 0 and payload stays null if their fields are missing.
    int version = 0;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if (fieldId != 1)
      {
        if (fieldId != 2) {
          SafeParcelReader.skipUnknownField(parcel, header);
        } else {
          payload = SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
        }
      }
      else {
        version = SafeParcelReader.readInt(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SignInStatusResult(version, payload);
  }
  @Override
  public final Object[] newArray(int size)
  {
    // Array factory that Parcelable.Creator requires for typed arrays.
    return new SignInStatusResult[size];
  }
}
