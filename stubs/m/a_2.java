package m;

/** Stand-in for Glide's source encoder under its short name; it is the app's Encoder. */
public interface a_2<T> extends app.transform.Encoder<T> {
}
