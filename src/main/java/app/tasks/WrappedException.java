package app.tasks;

/**
 * Unchecked exception that wraps another throwable as its cause.
 */
public class WrappedException extends RuntimeException {

    /**
     * getCause() returns the wrapped throwable, and the message becomes cause.toString(), or null
     * when cause is null.
     */
    public WrappedException(Throwable cause) {
        super(cause);
    }

}
