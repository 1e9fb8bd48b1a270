package signin;

import android.content.Context;
import android.os.Looper;

final class SignInClientBuilder extends K5.a_2.a_3 {
    @Override
    public final K5.a_2.f_2 a(Context context, Looper looper, M5.d_2 settings, Object obj, K5.e_2.a_2 connectionCallbacks, K5.e_2.b_2 connectionFailedListener) {
        // Throws ClassCastException if obj is not a SignInOptions. A null obj passes the cast.
        SignInOptions options = (SignInOptions) obj;
        return new X5.a_2(context, looper, true, settings, X5.a_2.j0(settings), connectionCallbacks, connectionFailedListener);
    }
}
