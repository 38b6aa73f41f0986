package kf;

import rx.exceptions.Exceptions;

/**
 * Stand-in for RxJava 1's Exceptions under the short name that the code calls; hands on to it.
 */
public final class a_2 {
    /** Exceptions.throwIfFatal. */
    public static void e(Throwable e) {
        Exceptions.throwIfFatal(e);
    }
}
