package ge;

/** Stand-in for Kotlin's boxing helpers under their short name: a boxes a boolean. */
public final class b_2 {
    private b_2() {
    }

    public static Boolean a(boolean value) {
        return value;
    }
}
