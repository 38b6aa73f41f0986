package m;

import com.bumptech.glide.load.engine.i_2;

import java.io.IOException;

/** Stand-in for Glide's resource decoder under its short name: a decodes the source into a resource of the given size. */
public interface d_2<T, Z> {
    String getId();

    i_2<Z> a(T source, int width, int height) throws IOException;
}
