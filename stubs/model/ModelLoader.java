package model;

/** Stand-in for Glide's ModelLoader under this name; it is Glide's. */
public interface ModelLoader<T, Y> extends com.bumptech.glide.load.model.ModelLoader<T, Y> {
}
