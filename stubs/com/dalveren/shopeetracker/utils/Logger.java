package com.dalveren.shopeetracker.utils;

import android.util.Log;

/** Stand-in for the tracker SDK's logger: writes to the Android log under the tag "ShopeeTracker" or the given one. */
public final class Logger {
    private static final String TAG = "ShopeeTracker";

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
