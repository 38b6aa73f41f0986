/*
 * Gives an Encoder whose encode never writes to the stream and always returns false, shared as a
 * single instance across types.
 */
package app.encoder;

import app.transform.Encoder;

import java.io.OutputStream;

public class NoOpEncoder<T> implements Encoder<T> {
    private static final NoOpEncoder<?> INSTANCE = new NoOpEncoder<>();

    public static <T> Encoder<T> getInstance() {
        return (Encoder<T>) INSTANCE;
    }

    @Override
    public boolean encode(T data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
