package kotlin.coroutines.intrinsics;

import kotlin.coroutines.d_2;

/**
 * Stand-in for Kotlin's coroutine intrinsics under their short names: a and b make a
 * continuation that runs the block when resumed, c intercepts (no interceptor here, so the same
 * continuation), d is the "suspended" marker.
 */
public final class a_2 {
    private static final Object SUSPENDED = new Object();

    private a_2() {
    }

    public static Object d() {
        return SUSPENDED;
    }

    public static <T> d_2<T> c(d_2<T> continuation) {
        return continuation;
    }

    public static <T> d_2<Object> a(kotlin.jvm.functions.Function1<? super d_2<? super T>, ?> block, d_2<? super T> completion) {
        return start(() -> block.invoke(completion), completion);
    }

    public static <R, T> d_2<Object> b(kotlin.jvm.functions.Function2<? super R, ? super d_2<? super T>, ?> block, R receiver, d_2<? super T> completion) {
        return start(() -> block.invoke(receiver, completion), completion);
    }

    private static <T> d_2<Object> start(java.util.concurrent.Callable<?> body, d_2<? super T> completion) {
        return result -> {
            Object value;
            try {
                value = result instanceof ee.m_2.Failure ? result : body.call();
            } catch (Throwable t) {
                value = ee.m_2.a(t);
            }
            if (value != SUSPENDED) {
                completion.f(value);
            }
        };
    }
}
