/*
 * Sign-in client contract that adds disconnect and a sign-in request answered through
 * SignInCallbacks.
 */
package signin;

import com.google.android.gms.common.api.Api;

import app.signin.result.SignInCallbacks;

public interface SignInClientInterface extends Api.Client {
    public abstract void disconnect();

    public abstract void requestSignIn(SignInCallbacks signInCallbacks);
}
