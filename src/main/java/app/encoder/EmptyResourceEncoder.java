/*
 * Provides a ResourceEncoder that writes nothing: encode always returns false and leaves the
 * stream untouched, and every caller shares one instance cast to its element type.
 */
package app.encoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.OutputStream;

import app.transform.ResourceEncoder;

public class EmptyResourceEncoder<T> implements ResourceEncoder<T> {
    private static final EmptyResourceEncoder<?> INSTANCE = new EmptyResourceEncoder<>();

    @SuppressWarnings("unchecked")
    public static <T> EmptyResourceEncoder<T> getInstance() {
        return (EmptyResourceEncoder<T>) INSTANCE;
    }

    @Override
    public boolean encode(Resource<T> data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
