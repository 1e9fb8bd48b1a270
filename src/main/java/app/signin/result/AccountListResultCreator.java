package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcel.ParcelReader;

public final class AccountListResultCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // Reads field headers until the recorded end. Id 1 is the list and id 2 the string, and
    // anything else is skipped. Missing fields stay null.
    int end = ParcelReader.validateObjectHeader(parcel);
    ArrayList items = null;
    Object value = null;
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      int fieldId = ParcelReader.getFieldId(header);
      if (fieldId != 1)
      {
        if (fieldId != 2) {
          ParcelReader.skipUnknownField(parcel, header);
        } else {
          value = ParcelReader.createString(parcel, header);
        }
      }
      else {
        // The list is built from parcel contents, and its element type is not checked here.
        items = ParcelReader.createList(parcel, header);
      }
    }
    ParcelReader.ensureAtEnd(parcel, end);
    return new AccountListResult(items, (String)value);
  }
  @Override
  public final Object[] newArray(int size)
  {
    return new AccountListResult[size];
  }
}
