package util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Filters a collection out into a new list.
 */
public final class CollectionUtils {
    public interface Predicate<T> {
        boolean test(T item);
    }

    /** A new list of the items, in order, less those that the predicate matches. */
    public static <T> List<T> filter(Collection<T> items, Predicate<T> predicate) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            if (!predicate.test(item)) {
                kept.add(item);
            }
        }
        return kept;
    }
}
