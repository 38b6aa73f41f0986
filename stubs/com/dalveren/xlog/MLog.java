package com.dalveren.xlog;

import com.tencent.mars.xlog.Log;

/** Stand-in for the xlog SDK's MLog: formats the message with its arguments, if any, and writes it to the xlog file and, when the console is on, to the Android log. */
public final class MLog {
    static volatile boolean console = true;

    private MLog() {
    }

    public static void i(String tag, String message, Object... args) {
        String text = args.length == 0 ? message : String.format(message, args);
        if (console) {
            android.util.Log.i(tag, text);
        }
        Log.write(Log.LEVEL_INFO, tag, text);
    }

    public static void e(String tag, String message, Object... args) {
        String text = args.length == 0 ? message : String.format(message, args);
        if (console) {
            android.util.Log.e(tag, text);
        }
        Log.write(Log.LEVEL_ERROR, tag, text);
    }
}
