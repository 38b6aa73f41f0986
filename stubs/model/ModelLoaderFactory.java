package model;

import android.content.Context;

/** Stand-in for Glide's model loader factory under this name: it builds a loader, taking others from the registry. */
public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> build(Context context, ModelLoaderRegistry factories);

    void teardown();
}
