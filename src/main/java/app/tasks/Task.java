package app.tasks;

/**
 * The result of an asynchronous operation, completed through a {@link TaskCompletionSource}.
 */
public abstract class Task {
}
