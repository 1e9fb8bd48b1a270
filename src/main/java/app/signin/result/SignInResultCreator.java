/*
 * Rebuilds a SignInResult field by field: ids 1 and 2 are read as ints, id 3 as an Intent, and
 * other ids are skipped. Field order and extra fields in the parcel are therefore tolerated.
 */
package app.signin.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    Intent intent = null;
    // Missing int fields stay 0 and a missing intent stays null.
    int code = 0;
    int version = 0;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if ((fieldId != 1)) {
        if (fieldId != 2)
        {
          if (fieldId != 3) {
            SafeParcelReader.skipUnknownField(parcel, header);
          } else {
            intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
          }
        }
        else {
          code = SafeParcelReader.readInt(parcel, header);
        }
      }
      else
      {
        version = SafeParcelReader.readInt(parcel, header);
      }
    }
    // Fails if reading stopped anywhere other than the recorded end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new SignInResult(version, code, intent);
  }
  @Override
  public final Object[] newArray(int size)
  {
    return new SignInResult[size];
  }
}
