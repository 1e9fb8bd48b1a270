package signin;

import K5.a_2;

import com.google.android.gms.common.api.Scope;

public abstract class SignInApis {
    public static final a_2.g_2 SIGN_IN_CLIENT_KEY = new a_2.g_2();
    public static final a_2.g_2 SIGN_IN_INTERNAL_CLIENT_KEY = new a_2.g_2();
    public static final a_2.a_3 CLIENT_BUILDER = new SignInClientBuilder();
    static final a_2.a_3 CLIENT_BUILDER_FALLBACK = new SignInFallbackBuilder();
    public static final Scope PROFILE_SCOPE = new Scope("profile");
    public static final Scope EMAIL_SCOPE = new Scope("email");
    /**
     * The public API uses the builder that returns a client, keyed by its own key instance.
     */
    public static final a_2 API = new a_2("SignIn.API", CLIENT_BUILDER, SIGN_IN_CLIENT_KEY);
    /**
     * The internal API uses the fallback builder, which never returns a client, and a separate
     * key.
     */
    public static final a_2 INTERNAL_API = new a_2("SignIn.INTERNAL_API", CLIENT_BUILDER_FALLBACK, SIGN_IN_INTERNAL_CLIENT_KEY);
}
