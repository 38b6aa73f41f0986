package o;

/** Stand-in for Glide's disk cache strategy under its short name; it is Glide's DiskCacheStrategy. */
public abstract class b_2 extends com.bumptech.glide.load.engine.DiskCacheStrategy {
}
