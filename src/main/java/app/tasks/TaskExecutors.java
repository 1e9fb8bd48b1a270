package app.tasks;

import java.util.concurrent.Executor;

/**
 * Pre-defined executors for running task listeners.
 */
public abstract class TaskExecutors {

    /**
     * An {@link Executor} that executes operations on the main (UI) thread.
     */
    public static final Executor mainThreadExecutor = new MainThreadExecutor();

    /**
     * Runs listeners inline, on whichever thread calls dispatch.
     */
    static final Executor directExecutor = new DirectExecutor();
}
