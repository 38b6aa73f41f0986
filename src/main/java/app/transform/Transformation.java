/*
 * Turns one resource into another at a target width and height; getId names the transform.
 */
package app.transform;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> {


    Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);

    String getId();
}
