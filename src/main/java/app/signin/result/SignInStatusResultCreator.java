package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import payload.StatusPayload;
import parcel.ParcelReader;

public final class SignInStatusResultCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // A missing version reads as 0 and a missing payload as null. Unknown ids are skipped, so the
    // position still reaches the recorded end for ensureAtEnd.
    int end = ParcelReader.validateObjectHeader(parcel);
    StatusPayload payload = null;
    int version = 0;
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      int fieldId = ParcelReader.getFieldId(header);
      if (fieldId != 1)
      {
        if (fieldId != 2) {
          ParcelReader.skipUnknownField(parcel, header);
        } else {
          payload = (StatusPayload)ParcelReader.createParcelable(parcel, header, StatusPayload.CREATOR);
        }
      }
      else {
        version = ParcelReader.readInt(parcel, header);
      }
    }
    ParcelReader.ensureAtEnd(parcel, end);
    return new SignInStatusResult(version, payload);
  }
  @Override
  public final Object[] newArray(int size)
  {
    return new SignInStatusResult[size];
  }
}
