package dagger.internal;

/**
 * Stand-in for Dagger's Preconditions: the library's own members, plus the short names b, d and e
 * that the project's hand-wired graphs call (builder argument, component value, provided value).
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * Unlike Dagger, a Class argument is put in by String.valueOf, not by its canonical name, and
     * a template without exactly one %s is not rejected with IllegalArgumentException.
     */
    public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object errorMessageArg) {
        if (reference == null) {
            throw new NullPointerException(errorMessageTemplate.replace("%s", String.valueOf(errorMessageArg)));
        }
        return reference;
    }

    public static <T> T checkNotNullFromProvides(T reference) {
        return checkNotNull(reference, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static <T> T checkNotNullFromComponent(T reference) {
        return checkNotNull(reference, "Cannot return null from a non-@Nullable component method");
    }

    public static <T> void checkBuilderRequirement(T requirement, Class<T> clazz) {
        if (requirement == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> T b(T reference) {
        return checkNotNull(reference);
    }

    public static <T> T d(T reference) {
        return checkNotNullFromComponent(reference);
    }

    public static <T> T e(T reference) {
        return checkNotNullFromProvides(reference);
    }
}
