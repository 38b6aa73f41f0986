package comparison;

/**
 * Null-safe ordering: null sorts before any value.
 */
public final class ComparatorUtil {
    private ComparatorUtil() {
    }

    public static <T extends Comparable<T>> int compare(T a, T b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }
}
