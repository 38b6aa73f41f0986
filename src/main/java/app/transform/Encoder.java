/*
 * Writes a value to an output stream, reporting success, and names itself by an id.
 */
package app.transform;

import java.io.OutputStream;

public interface Encoder<T> {

    boolean encode(T data, OutputStream os);

    String getId();
}
