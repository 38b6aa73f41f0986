package dagger.internal;

/**
 * Stand-in for Dagger's Preconditions under the short name that the host graph calls: a for a
 * builder's required module, b for a builder argument, e for a provided value. Hands on to
 * Preconditions.
 */
public final class b_2 {
    private b_2() {
    }

    public static <T> void a(T requirement, Class<T> clazz) {
        Preconditions.checkBuilderRequirement(requirement, clazz);
    }

    public static <T> T b(T reference) {
        return Preconditions.b(reference);
    }

    public static <T> T e(T reference) {
        return Preconditions.e(reference);
    }
}
