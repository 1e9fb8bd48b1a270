/*
 * Static registry of the sign-in API descriptors with their client keys, builders and
 * profile/email scopes. API pairs SignInClientBuilder with one key, and INTERNAL_API pairs
 * SignInFallbackBuilder with another.
 */
package signin;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.Scope;

public abstract class SignInApis {
    public static final Api.ClientKey SIGN_IN_CLIENT_KEY = new Api.ClientKey();
    public static final Api.ClientKey SIGN_IN_INTERNAL_CLIENT_KEY = new Api.ClientKey();
    public static final Api.AbstractClientBuilder CLIENT_BUILDER = new SignInClientBuilder();
    static final Api.AbstractClientBuilder CLIENT_BUILDER_FALLBACK = new SignInFallbackBuilder();
    public static final Scope PROFILE_SCOPE = new Scope("profile");
    public static final Scope EMAIL_SCOPE = new Scope("email");
    /**
     * Static fields initialize in textual order, so the builders and keys must stay declared above
     * these lines, or null would be passed in.
     */
    public static final Api API = new Api("SignIn.API", CLIENT_BUILDER, SIGN_IN_CLIENT_KEY);
    public static final Api INTERNAL_API = new Api("SignIn.INTERNAL_API", CLIENT_BUILDER_FALLBACK, SIGN_IN_INTERNAL_CLIENT_KEY);
}
