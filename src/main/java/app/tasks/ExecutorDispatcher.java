/*
 * Schedules a ListenerNotifier on its Executor for each dispatched task, after checking under lock
 * that a listener is set; the notifier checks the listener again under the same lock when it runs.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ExecutorDispatcher implements Dispatcher {

    private final Executor executor;
    private CompleteListener listener;
    private final Object lock = new Object();

    public ExecutorDispatcher(Executor executor, CompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Static accessors let ListenerNotifier read the private listener and lock.
     */
    static CompleteListener getListener(ExecutorDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(ExecutorDispatcher dispatcher) {
        return dispatcher.lock;
    }

    public final void dispatch(Task task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new ListenerNotifier(this, task));
    }
}
