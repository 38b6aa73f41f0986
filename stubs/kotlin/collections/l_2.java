package kotlin.collections;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Kotlin's CollectionsKt under its short name: N is toList, a copy. */
public final class l_2 {
    private l_2() {
    }

    public static <T> List<T> N(Iterable<? extends T> items) {
        List<T> copy = new ArrayList<>();
        for (T item : items) {
            copy.add(item);
        }
        return copy;
    }
}
