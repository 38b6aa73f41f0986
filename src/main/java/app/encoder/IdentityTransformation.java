/*
 * Supplies a Transformation that hands back the very resource it receives and ignores the
 * requested width and height; one shared instance serves every type through an unchecked cast.
 */
package app.encoder;

import com.bumptech.glide.load.engine.Resource;

import app.transform.Transformation;

public class IdentityTransformation<T> implements Transformation<T> {
    private static final Transformation<?> INSTANCE = new IdentityTransformation<>();

    @SuppressWarnings("unchecked")
    public static <T> IdentityTransformation<T> getInstance() {
        return (IdentityTransformation<T>) INSTANCE;
    }

    @Override
    public Resource<T> transform(Resource<T> resource, int outputWidth, int outputHeight) {
        return resource;
    }

    @Override
    public String getId() {
        return "";
    }
}
