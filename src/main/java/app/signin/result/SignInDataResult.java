package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountInfo;
import payload.DetailPayload;
import parcel.ParcelWriter;
import parcel.ParcelableBase;

/**
 * Result passed to SignInCallbacks.onResult, with version, account and detail as fields 1 to 3.
 * Either getter returns null when that field was absent from the parcel.
 */
public final class SignInDataResult
  extends ParcelableBase
{
  public static final Parcelable.Creator<SignInDataResult> CREATOR = new SignInDataResultCreator();
  final int version;
  private final AccountInfo account;
  private final DetailPayload detail;
  
  SignInDataResult(int version, AccountInfo account, DetailPayload detail) {
    this.version = version;
    this.account = account;
    this.detail = detail;
  }
  public final AccountInfo getAccount()
  {
    return account;
  }
  
  public final DetailPayload getDetail()
  {
    return detail;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    // Write order may differ from read order, but the ids must match SignInDataResultCreator.
    int header = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, version);
    ParcelWriter.writeParcelable(parcel, 2, account, flags, false);
    ParcelWriter.writeParcelable(parcel, 3, detail, flags, false);
    ParcelWriter.finishObjectHeader(parcel, header);
  }
}
