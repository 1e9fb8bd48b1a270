package signin;

import K5.a_2;

/**
 * Sign-in client contract: callers request sign-in with callbacks and disconnect when done.
 */
public interface SignInClientInterface extends a_2.f_2 {
    public abstract void disconnect();

    public abstract void requestSignIn(X5.f_2 signInCallbacks);
}
