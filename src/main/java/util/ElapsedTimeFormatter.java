package util;

import android.content.Context;

import java.util.Locale;

import app.order2.TimeUtils;

/**
 * The age of a bill as the bill list shows it: hours and minutes since the given time (seconds).
 */
public final class ElapsedTimeFormatter {
    private ElapsedTimeFormatter() {
    }

    public static String formatElapsed(Context context, long startSeconds) {
        long minutes = Math.max(0L, TimeUtils.currentTimeSeconds() - startSeconds) / 60;
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }
}
