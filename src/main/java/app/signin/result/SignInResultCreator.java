package app.signin.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class SignInResultCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // Fields are read until the end recorded in the object header. They may arrive in any order,
    // and unknown ids are skipped so their data is stepped over.
    int end = ParcelReader.validateObjectHeader(parcel);
    Intent intent = null;
    int code = 0;
    int version = 0;
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      int fieldId = ParcelReader.getFieldId(header);
      if ((fieldId != 1)) {
        if (fieldId != 2)
        {
          if (fieldId != 3) {
            ParcelReader.skipUnknownField(parcel, header);
          } else {
            intent = (Intent)ParcelReader.createParcelable(parcel, header, Intent.CREATOR);
          }
        }
        else {
          code = ParcelReader.readInt(parcel, header);
        }
      }
      else
      {
        version = ParcelReader.readInt(parcel, header);
      }
    }
    // Absent fields stay 0 or null. This checks that reading stopped exactly at the recorded end.
    ParcelReader.ensureAtEnd(parcel, end);
    return new SignInResult(version, code, intent);
  }
  @Override
  public final Object[] newArray(int size)
  {
    return new SignInResult[size];
  }
}
