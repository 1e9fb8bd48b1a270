/*
 * Client builder that SignInApis pairs with INTERNAL_API and its own key. buildClient never
 * returns a client: it ends with throw null, which raises a NullPointerException for any caller.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInFallbackBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        b.a_2.a(obj);
        int clientConstant = SignInClientImpl.zaa;
        throw null;
    }
}
