/*
 * Handles incoming binder calls for the Google Play services sign-in callback interface and
 * decodes each known transaction code's Parcelable arguments with ParcelHelper. Subclasses
 * implement onResult, which receives the SignInDataResult decoded for code 8. Unknown codes return
 * false. Every known code writes a no-exception reply and returns true.
 */
package app.signin.result;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.ConnectionResult;
import app.binder.ipc.ParcelHelper;
import app.binder.ipc.RemoteStub;

public abstract class SignInCallbacksStub
  extends RemoteStub
  implements SignInCallbacks
{
  public SignInCallbacksStub()
  {
    super("com.google.android.gms.signin.internal.ISignInCallbacks");
  }
  
  // The incoming values are read to consume the parcel; only code 8 is delivered.
  @Override
  protected final boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags) {
    switch (code)
    {
    case 3: 
      {
        // Arguments are read in the order the caller wrote them, because each read moves the
        // parcel position forward.
        ConnectionResult accountInfo = (ConnectionResult)ParcelHelper.readParcelable(data, ConnectionResult.CREATOR);
        SignInResult signInResult = (SignInResult)ParcelHelper.readParcelable(data, SignInResult.CREATOR);
        break;
      }
    case 4: 
    case 6: 
      {
        Status status = (Status)ParcelHelper.readParcelable(data, Status.CREATOR);
        break;
      }
    case 7: 
      {
        Status status = (Status)ParcelHelper.readParcelable(data, Status.CREATOR);
        GoogleSignInAccount account = (GoogleSignInAccount)ParcelHelper.readParcelable(data, GoogleSignInAccount.CREATOR);
        break;
      }
    case 8: 
      onResult((SignInDataResult)ParcelHelper.readParcelable(data, SignInDataResult.CREATOR));
      break;
    case 9: 
      {
        AccountListResult accountList = (AccountListResult)ParcelHelper.readParcelable(data, AccountListResult.CREATOR);
        break;
      }
    default: 
      return false;
    }
    // Writing the no-exception marker lets the caller's read of the reply succeed.
    reply.writeNoException();
    return true;
  }
}
