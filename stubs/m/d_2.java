package m;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/** Stand-in for Glide's resource decoder under its short name: a decodes the source into a resource of the given size. */
public interface d_2<T, Z> {
    String getId();

    Resource<Z> a(T source, int width, int height) throws IOException;
}
