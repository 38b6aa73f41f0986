package app.order2;

/**
 * The device clock for the app's time stamps: milliseconds unless the name says seconds, and the
 * time of the current login.
 */
public final class TimeUtils {
    private static long loginTime;

    private TimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static long nowMs() {
        return now();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long currentSeconds() {
        return now() / 1000;
    }

    public static long currentTimeSeconds() {
        return currentSeconds();
    }

    public static long nowTimestamp() {
        return currentSeconds();
    }

    public static long nowClientTime() {
        return currentSeconds();
    }

    /** The server's login time (ms) of the session that signed in last. */
    public static void setLoginTime(long loginTimeMs) {
        loginTime = loginTimeMs;
    }
}
