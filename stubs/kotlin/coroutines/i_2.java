package kotlin.coroutines;

/**
 * Stand-in for Kotlin's SafeContinuation under its short name: a result given before b() is read
 * is returned by b(); one given after b() said "suspended" goes on to the delegate.
 */
public final class i_2<T> implements d_2<T> {
    private static final Object UNDECIDED = new Object();
    private final d_2<? super T> delegate;
    private Object result = UNDECIDED;

    public i_2(d_2<? super T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized void f(Object value) {
        if (result == UNDECIDED) {
            result = value;
        } else {
            delegate.f(value);
        }
    }

    public synchronized Object b() {
        if (result == UNDECIDED) {
            result = kotlin.coroutines.intrinsics.a_2.d();
        }
        Object value = result;
        if (value instanceof ee.m_2.Failure) {
            ee.m_2.Failure failure = (ee.m_2.Failure) value;
            throw failure.exception instanceof RuntimeException ? (RuntimeException) failure.exception : new RuntimeException(failure.exception);
        }
        return value;
    }
}
