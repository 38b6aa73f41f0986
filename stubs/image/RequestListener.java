package image;

/** Stand-in for Glide's RequestListener under this name; it is Glide's. */
public interface RequestListener<R> extends com.bumptech.glide.request.RequestListener<R> {
}
