/*
 * Parcelable value holding a string list and one string in SafeParcel format, with the list as
 * field 1 and the string as field 2. AccountListResultCreator reads the same field numbers back.
 */
package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class AccountListResult
  extends AbstractSafeParcelable
{
  /**
   * Android looks up this static field by name when unparcelling the type.
   */
  public static final Parcelable.Creator<AccountListResult> CREATOR = new AccountListResultCreator();
  private final List items;
  private final String value;
  
  public AccountListResult(List items, String value) {
    this.items = items;
    this.value = value;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeStringList(parcel, 1, items, false);
    SafeParcelWriter.writeString(parcel, 2, value, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
