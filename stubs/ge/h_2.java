package ge;

/** Stand-in for Kotlin's debug probes under their short name: c notes a suspension; no debugger listens here. */
public final class h_2 {
    private h_2() {
    }

    public static void c(kotlin.coroutines.d_2<?> continuation) {
    }
}
