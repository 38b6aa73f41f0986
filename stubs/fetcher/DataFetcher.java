package fetcher;

/** Stand-in for Glide's DataFetcher under this name; it is Glide's. */
public interface DataFetcher<T> extends com.bumptech.glide.load.data.DataFetcher<T> {
}
