/*
 * Runs commands later on the Android main thread by posting them to a handler bound to the main
 * looper; execute returns before the command runs.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import app.ui.handler.LooperHandler;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {

    private final Handler handler = new LooperHandler(Looper.getMainLooper());

    public MainThreadExecutor() {
        /* no-op */
    }

    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
