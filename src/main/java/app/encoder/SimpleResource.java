/*
 * Wraps one non-null object as a Resource that reports a size of 1 and does nothing on recycle.
 */
package app.encoder;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

public class SimpleResource<T> implements Resource<T> {
    protected final T data;

    public SimpleResource(T data) {
        this.data = Objects.requireNonNull(data, "Data must not be null");
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<T> getResourceClass() {
        // Runtime class of data, so a subclass of T is reported as that subclass.
        return (Class<T>) data.getClass();
    }

    @Override
    public void recycle() {
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final T get() {
        return data;
    }
}
