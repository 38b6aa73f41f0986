package order;

/**
 * The ordering region and mode of this build, set once at start.
 */
public final class OrderConfig {
    private static String region;
    private static int mode;

    private OrderConfig() {
    }

    public static void setRegion(String value) {
        region = value;
    }

    public static void setMode(int value) {
        mode = value;
    }
}
