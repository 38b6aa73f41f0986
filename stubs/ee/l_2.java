package ee;

/** Stand-in for Kotlin's Result under its short name: a wraps a value (a failure from m_2 stays as it is); d is the companion. */
public final class l_2 {
    public static final a_2 d = new a_2();

    private l_2() {
    }

    public static Object a(Object value) {
        return value;
    }

    public static final class a_2 {
    }
}
