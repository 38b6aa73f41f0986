package app.util;

import app.order2.TimeUtils;

/**
 * Day counts between the clock and a time in milliseconds.
 */
public final class DateDiffUtil {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private DateDiffUtil() {
    }

    /** Whole days left until the time, a part day counting as one; negative once it has passed. */
    public static long daysUntil(long timeMs) {
        return Math.floorDiv(timeMs - TimeUtils.currentTime() + DAY_MS - 1, DAY_MS);
    }
}
