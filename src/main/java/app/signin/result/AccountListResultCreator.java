/*
 * Rebuilds an AccountListResult from a SafeParcel object. It reads tagged fields until the
 * object's end offset, so the order of fields in the parcel does not matter.
 */
package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountListResultCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // Returns the offset where this object ends; the loop below stops there.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    ArrayList items = null;
    Object value = null;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if (fieldId != 1)
      {
        if (fieldId != 2) {
          // Unknown field ids are skipped, so a parcel with extra fields still parses.
          SafeParcelReader.skipUnknownField(parcel, header);
        } else {
          value = SafeParcelReader.createString(parcel, header);
        }
      }
      else {
        items = SafeParcelReader.createStringList(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new AccountListResult(items, (String)value);
  }
  @Override
  public final Object[] newArray(int size)
  {
    return new AccountListResult[size];
  }
}
