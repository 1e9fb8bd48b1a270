/*
 * Runnable that an ExecutorDispatcher gives to its executor; when run, it takes the dispatcher's
 * lock and calls onComplete only if the listener is non-null at that moment.
 */
package app.tasks;

final class ListenerNotifier implements Runnable {
    final ExecutorDispatcher dispatcher;
    final Task task;

    ListenerNotifier(ExecutorDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    public final void run() {
        synchronized (ExecutorDispatcher.getLock(this.dispatcher)) {
            if (ExecutorDispatcher.getListener(dispatcher) != null) {
                ExecutorDispatcher.getListener(dispatcher)
                        .onComplete(this.task);
            }
        }
    }
}
