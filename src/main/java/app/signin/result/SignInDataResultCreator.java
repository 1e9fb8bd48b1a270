/*
 * Decodes a SignInDataResult by walking SafeParcel field headers up to the object's end offset. It
 * dispatches on the field id: 1 is an int version, 2 a ConnectionResult and 3 a zav, and any other
 * id is skipped.
 */
package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInDataResultCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    zav detail = null;
    // Defaults used when a field is absent: version 0 and null objects.
    int version = 0;
    Object account = null;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if (fieldId != 1)
      {
        if (fieldId != 2)
        {
          if (fieldId != 3) {
            SafeParcelReader.skipUnknownField(parcel, header);
          } else {
            detail = SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
          }
        }
        else {
          // Held as Object and cast at construction; a missing field stays null through the cast.
          account = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
        }
      }
      else {
        version = SafeParcelReader.readInt(parcel, header);
      }
    }
    // Throws if the read position is not exactly at the recorded end, which catches a malformed
    // length.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SignInDataResult(version, (ConnectionResult)account, detail);
  }
  @Override
  public final Object[] newArray(int size)
  {
    return new SignInDataResult[size];
  }
}
