/*
 * Runs each command synchronously on the calling thread, within execute.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {

    DirectExecutor() {
        /* no-op */
    }

    public final void execute(Runnable cmd) {
        cmd.run();
    }
}
