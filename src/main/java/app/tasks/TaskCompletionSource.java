package app.tasks;

/**
 * Producer side of a Task. Every getTask call returns the same Task instance, created once with
 * this source.
 */
public class TaskCompletionSource {

    private final TaskImpl taskImpl = new TaskImpl();

    /**
     * Gets the {@link Task} associated with this completion source.
     */
    public Task getTask() {
        return taskImpl;
    }

    /**
     * Sets the result of the successful {@link Task}.
     *
     * @param result the result value.
     */
    public void setResult(Object result) {
        // Unlike trySetResult, this gives the caller no way to tell whether the result was
        // accepted.
        taskImpl.setResult(result);
    }

    /**
     * Sets the failure {@link Exception} for the {@link Task}.
     *
     * @param exception the exception to set.
     * @return {@code true} if the exception was successfully set, otherwise {@code false}.
     */
    public boolean setException(Exception exception) {
        return taskImpl.trySetException(exception);
    }

    /**
     * Attempts to set the result of a successful {@link Task}.
     *
     * @param result the result value.
     * @return {@code true} if the result was successfully set, otherwise {@code false}.
     */
    public boolean trySetResult(Object result) {
        return taskImpl.trySetResult(result);
    }
}
