package signin;

import android.content.Context;
import android.os.Looper;

final class SignInFallbackBuilder extends K5.a_2.a_3 {
    @Override
    public final K5.a_2.f_2 a(Context context, Looper looper, M5.d_2 settings, Object obj, K5.e_2.a_2 connectionCallbacks, K5.e_2.b_2 connectionFailedListener) {
        b.a_2.a(obj);
        int clientConstant = X5.a_2.M;
        // Ends by throwing NullPointerException, so this builder never returns a client.
        throw null;
    }
}
