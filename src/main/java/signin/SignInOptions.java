/*
 * Options object for the sign-in API whose fields are all fixed at false or null, with DEFAULT as
 * a shared instance built once in the static initializer. Because no field can differ, equals
 * treats any two SignInOptions as equal and hashCode returns the same value for all of them, which
 * keeps the two methods consistent.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements Api.ApiOptions.Optional {
    public static final SignInOptions DEFAULT;
    /**
     * Final fields with initializers, so every instance, DEFAULT included, carries these same
     * values.
     */
    private final boolean forceRefresh = false;
    private final boolean showDialog = false;
    private final String accountName = null;
    private final boolean forceCodeForRefreshToken = false;
    private final boolean offlineAccess = false;
    private final String serverClientId = null;
    private final String hostedDomain = null;
    private final Long timeoutMillisA = null;
    private final Long timeoutMillisB = null;

    static {
        DEFAULT = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    }

    // Arguments are ignored; every field keeps its default value
    SignInOptions(
            boolean forceRefresh,
            boolean showDialog,
            String accountName,
            boolean forceCodeForRefreshToken,
            String scopeStr,
            String serverClientId,
            boolean offlineAccess,
            Long timeoutMillisA,
            Long timeoutMillisB,
            com.google.android.gms.signin.zaf marker
    ) {}

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SignInOptions)) return false;
        // Each null-to-null comparison is true, so any SignInOptions that passes the type check
        // compares equal.
        return Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(false, false, null, false, false, null, null, null, null);
    }
}
