/*
 * Parcelable holding a version, an int code and an Intent as SafeParcel fields 1 to 3.
 * SignInResultCreator reads it back, and SignInCallbacksStub decodes one for transaction code 3.
 */
package app.signin.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SignInResult
  extends AbstractSafeParcelable
{
  public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
  final int version;
  private int code;
  private Intent intent;
  SignInResult(int version, int code, Intent intent) {
    this.version = version;
    this.code = code;
    this.intent = intent;
  }
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, version);
    SafeParcelWriter.writeInt(parcel, 2, code);
    // With false, a null intent is left out of the parcel rather than written as null.
    SafeParcelWriter.writeParcelable(parcel, 3, intent, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
