/*
 * An Encoder for Resource wrappers of T, adding no members of its own.
 */
package app.transform;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
}
