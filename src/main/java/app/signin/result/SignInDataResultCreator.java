package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountInfo;
import payload.DetailPayload;
import parcel.ParcelReader;

public final class SignInDataResultCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // Loops over field headers until the recorded end. Id 1 is the version, 2 the account and 3
    // the detail, and anything else is skipped. Missing fields give 0 or null.
    int end = ParcelReader.validateObjectHeader(parcel);
    DetailPayload detail = null;
    int version = 0;
    Object account = null;
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      int fieldId = ParcelReader.getFieldId(header);
      if (fieldId != 1)
      {
        if (fieldId != 2)
        {
          if (fieldId != 3) {
            ParcelReader.skipUnknownField(parcel, header);
          } else {
            detail = (DetailPayload)ParcelReader.createParcelable(parcel, header, DetailPayload.CREATOR);
          }
        }
        else {
          account = (AccountInfo)ParcelReader.createParcelable(parcel, header, AccountInfo.CREATOR);
        }
      }
      else {
        version = ParcelReader.readInt(parcel, header);
      }
    }
    // Confirms reading stopped exactly at the object's recorded end before building the result.
    ParcelReader.ensureAtEnd(parcel, end);
    return new SignInDataResult(version, (AccountInfo)account, detail);
  }
  @Override
  public final Object[] newArray(int size)
  {
    return new SignInDataResult[size];
  }
}
