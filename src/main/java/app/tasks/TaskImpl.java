/*
 * Completes a task at most once, with either a result or an exception, for whichever of the three
 * setters first finds it incomplete. Each setter claims completion inside the lock, then calls
 * drain on the listener queue after leaving it. setResult throws on a second completion, while the
 * try variants return false.
 */
package app.tasks;

/**
 * Task completed once, with a result or an exception; completing it drains the queued listeners.
 */
final class TaskImpl extends Task {

    private final Object lock = new Object();
    private final ListenerQueue listeners = new ListenerQueue();
    /**
     * Guarded by lock; nothing here resets it once true, so result and exception are never both
     * set.
     */
    private boolean complete;
    private Object result;
    private Exception exception;

    public final void setResult(Object result) {
        synchronized (this.lock) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
        }
        // Called outside the synchronized block, so whatever drain reaches runs without holding
        // lock.
        this.listeners.drain(this);
    }

    public final boolean trySetResult(Object result) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.result = result;
        }
        this.listeners.drain(this);
        return true;
    }

    /**
     * Leaves result null; a completed task carries exactly one of the two values.
     */
    public final boolean trySetException(Exception exception) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.exception = exception;
        }
        this.listeners.drain(this);
        return true;
    }
}
