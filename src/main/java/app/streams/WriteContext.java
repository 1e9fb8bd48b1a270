package app.streams;

/**
 * The context a {@link ValueWriter} writes into.
 */
public interface WriteContext {
}
