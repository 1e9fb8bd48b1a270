/*
 * Client-side binder proxy for the sign-in service. signIn writes the request and the callback
 * binder into one parcel and sends it as transaction 12.
 */
package app.signin.result;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.ipc.ParcelHelper;
import app.binder.ipc.RemoteProxy;

public final class SignInServiceProxy
  extends RemoteProxy
  implements IInterface
{
  
    SignInServiceProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.signin.internal.ISignInService");
  }

  public final void signIn(SignInStatusResult request, SignInCallbacks callbacks) throws RemoteException
  {
    Parcel data = createRequestParcel();
    // Request first, callbacks second; arguments are read back in the order they are written.
    ParcelHelper.writeParcelable(data, request);
    ParcelHelper.writeInterface(data, callbacks);
    transactAndRead(12, data);
  }
}
