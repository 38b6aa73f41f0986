package rx.functions;

/**
 * Stand-in for RxJava 1's Func4 under the short name that the code uses, whose single method is
 * called a; it is a Func4, so it goes wherever RxJava takes one.
 */
public interface i_2<T1, T2, T3, T4, R> extends Func4<T1, T2, T3, T4, R> {
    R a(T1 t1, T2 t2, T3 t3, T4 t4);

    @Override
    default R call(T1 t1, T2 t2, T3 t3, T4 t4) {
        return a(t1, t2, t3, t4);
    }
}
