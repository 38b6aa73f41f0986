package app.order2;

import java.util.Collection;

/**
 * Filters a collection in place.
 */
public final class CollectionUtils {
    public interface Predicate<T> {
        boolean accept(T item);
    }

    /** Removes the items that the predicate does not accept; a null collection is left as it is. */
    public static <T> void filter(Collection<T> items, Predicate<T> predicate) {
        if (items != null) {
            items.removeIf(item -> !predicate.accept(item));
        }
    }
}
