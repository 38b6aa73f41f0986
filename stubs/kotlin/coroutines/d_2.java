package kotlin.coroutines;

/** Stand-in for Kotlin's Continuation under its short name: f resumes it with a result (a value, or a failure from ee.m_2). */
public interface d_2<T> {
    void f(Object result);
}
