package app.tasks;

/**
 * The calling thread is set by the executor that the dispatcher was given.
 */
public interface CompleteListener {
    /**
     * Called when a given task is complete.
     *
     * @param task the completed task.
     */
    void onComplete(Task task);
}
