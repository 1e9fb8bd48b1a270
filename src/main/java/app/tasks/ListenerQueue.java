/*
 * A FIFO of Dispatchers, created on first enqueue, that drain hands one task to in turn; entries
 * are polled off as they are dispatched, so each receives the task once.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

final class ListenerQueue {

    private Queue queue;
    private boolean draining;
    private final Object lock = new Object();

    ListenerQueue() {
    }

    public final void enqueue(Dispatcher dispatcher) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque();
            }
            this.queue.add(dispatcher);
        }
    }

    public final void drain(Task task) {
        synchronized (this.lock) {
            // A null queue means nothing was ever enqueued, so there is nothing to drain. A drain
            // already running will poll entries added meanwhile, so a second call returns rather
            // than running alongside it.
            if (this.queue == null || this.draining) {
                return;
            }
            this.draining = true;
        }
        while (true) {
            Dispatcher dispatcher;
            synchronized (this.lock) {
                dispatcher = (Dispatcher) this.queue.poll();
                if (dispatcher == null) {
                    this.draining = false;
                    return;
                }
            }
            // Called outside the lock so enqueue calls are not blocked while a dispatcher runs.
            dispatcher.dispatch(task);
        }
    }
}
