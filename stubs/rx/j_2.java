package rx;

/**
 * Stand-in for RxJava 1's Subscriber under the short name that the code uses; it is a Subscriber.
 */
public abstract class j_2<T> extends Subscriber<T> {
}
