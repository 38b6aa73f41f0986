package coroutines;

/** Stand-in for kotlinx.coroutines' resumeCancellableWith under its short name: b resumes the continuation with the result. */
public final class j0_2 {
    private j0_2() {
    }

    public static <T> void b(kotlin.coroutines.d_2<T> continuation, Object result) {
        continuation.f(result);
    }
}
