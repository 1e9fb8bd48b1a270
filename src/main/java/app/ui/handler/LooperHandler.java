/*
 * Handler bound to the given Looper, adding no behaviour of its own.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Looper;

public final class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
