/*
 * Written with SafeParcelWriter and read back by SignInStatusResultCreator. A null payload is left
 * out of the parcel rather than written.
 */
package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Request sent by SignInServiceProxy.signIn: a version int in field 1 and a zat in field
 * 2.
 */
public final class SignInStatusResult
  extends AbstractSafeParcelable
{
  /**
   * Static creator that Parcelable unmarshalling looks up by name.
   */
  public static final Parcelable.Creator<SignInStatusResult> CREATOR = new SignInStatusResultCreator();
  /**
   * Written as field 1; the creator defaults it to 0 when it is absent.
   */
  final int version;
  final zat payload;
  
  SignInStatusResult(int version, zat payload) {
    this.version = version;
    this.payload = payload;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, version);
    SafeParcelWriter.writeParcelable(parcel, 2, payload, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
