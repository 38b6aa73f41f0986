package rx.functions;

/**
 * Stand-in for RxJava 1's Func2 under the short name that the code uses, whose single method is
 * called a; it is a Func2, so it goes wherever RxJava takes one.
 */
public interface g_2<T1, T2, R> extends Func2<T1, T2, R> {
    R a(T1 t1, T2 t2);

    @Override
    default R call(T1 t1, T2 t2) {
        return a(t1, t2);
    }
}
