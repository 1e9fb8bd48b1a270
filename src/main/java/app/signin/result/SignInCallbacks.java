/*
 * Binder callback receiving a SignInDataResult from the remote service.
 */
package app.signin.result;

import android.os.IInterface;

public interface SignInCallbacks
  extends IInterface
{
  void onResult(SignInDataResult result);
}
