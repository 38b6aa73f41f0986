package kotlin.collections;

/** Stand-in for Kotlin's ArraysKt under its short name: q is singleOrNull. */
public final class e_2 {
    private e_2() {
    }

    public static <T> T q(T[] items) {
        return items.length == 1 ? items[0] : null;
    }
}
