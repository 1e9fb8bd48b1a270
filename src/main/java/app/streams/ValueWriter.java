/*
 * Writes objects or longs through a WriteContext, and each call returns a ValueWriter so calls can
 * be chained.
 */
package app.streams;

import java.io.IOException;

public interface ValueWriter {

    ValueWriter writeValue(WriteContext context, Object value) throws IOException;

    ValueWriter writeLong(WriteContext context, long value) throws IOException;

}
