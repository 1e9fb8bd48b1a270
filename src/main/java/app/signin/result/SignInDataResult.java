/*
 * Parcelable sign-in reply carrying a version number, a ConnectionResult and a zav. They are
 * written as SafeParcel fields 1, 2 and 3 and read back by SignInDataResultCreator.
 * SignInCallbacksStub decodes one for transaction code 8 and passes it to onResult, where the two
 * getters expose the objects.
 */
package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SignInDataResult
  extends AbstractSafeParcelable
{
  public static final Parcelable.Creator<SignInDataResult> CREATOR = new SignInDataResultCreator();
  final int version;
  private final ConnectionResult account;
  private final zav detail;
  
  SignInDataResult(int version, ConnectionResult account, zav detail) {
    this.version = version;
    this.account = account;
    this.detail = detail;
  }
  public final ConnectionResult getAccount()
  {
    return account;
  }
  
  public final zav getDetail()
  {
    return detail;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, version);
    // With false, a null value leaves the field out of the parcel; the reader then keeps its null
    // default.
    SafeParcelWriter.writeParcelable(parcel, 2, account, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 3, detail, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
