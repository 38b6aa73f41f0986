package app.transform;

/** Stand-in for Glide's resource encoder under its short name; it is the app's ResourceEncoder. */
public interface e_2<T> extends ResourceEncoder<T> {
}
