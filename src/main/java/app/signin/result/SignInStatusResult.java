package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import payload.StatusPayload;
import parcel.ParcelWriter;
import parcel.ParcelableBase;

/**
 * Request sent by SignInServiceProxy.signIn: a version int in field 1 and a StatusPayload in field
 * 2.
 */
public final class SignInStatusResult
  extends ParcelableBase
{
  public static final Parcelable.Creator<SignInStatusResult> CREATOR = new SignInStatusResultCreator();
  final int version;
  final StatusPayload payload;
  
  SignInStatusResult(int version, StatusPayload payload) {
    this.version = version;
    this.payload = payload;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    // These field ids must match the ids SignInStatusResultCreator reads.
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, version);
    ParcelWriter.writeParcelable(parcel, 2, payload, flags, false);
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
