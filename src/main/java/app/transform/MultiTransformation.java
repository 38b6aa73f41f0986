/*
 * Applies several Transformations in order, feeding each result into the next, and returns the
 * last result. Intermediate results are recycled once no longer needed, while the caller's input
 * resource is never recycled. The id is the concatenation of every member's id, built on first
 * request and cached.
 */
package app.transform;

import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements Transformation<T> {
    private String cachedId;
    private final Collection<? extends Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        // At least one member is required, so transform always returns the output of a real
        // transformation.
        if (transformations.length < 1) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        // Arrays.asList wraps the varargs array without copying, so the order given to the
        // constructor is the order applied.
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;
        for (Transformation<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(previous, outWidth, outHeight);
            // Release intermediate results that are neither the input nor the new output
            if (previous != null && !previous.equals(resource) && !previous
                    .equals(transformed)) {
                previous.recycle();
            }
            // With members A and B, A's output r1 becomes previous; after B returns r2, r1 is
            // neither the input nor r2, so it is recycled. If B returns r1 unchanged, r1 is kept.
            previous = transformed;
        }
        return previous;
    }

    @Override
    public String getId() {
        // Ids "a" and "b" give "ab"; the value is computed once, so it assumes member ids do not
        // change afterwards.
        if (cachedId == null) {
            StringBuilder sb = new StringBuilder();
            for (Transformation<T> t : transformations) {
                sb.append(t.getId());
            }
            cachedId = sb.toString();
        }
        return cachedId;
    }
}
