package dagger.internal;

/**
 * Stand-in for Dagger's DoubleCheck under its short name: a scoped provider that creates its
 * value once. Hands on to the real DoubleCheck.
 */
public final class a_2 {
    private a_2() {
    }

    public static <T> inject.Provider<T> a(javax.inject.Provider<T> delegate) {
        javax.inject.Provider<T> scoped = DoubleCheck.provider(delegate);
        return scoped::get;
    }
}
