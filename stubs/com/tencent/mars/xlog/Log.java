package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for Tencent Mars xlog's Log: lines at or above the level go to one plain text file a
 * day, named prefix_yyyyMMdd.xlog, in the directory that appenderOpen names.
 */
public final class Log {
    /**
     * Only levels 0 to 4 are defined here, while xlog also has LEVEL_FATAL and LEVEL_NONE; write
     * needs a level in 0 to 4 because it indexes "VDIWE".
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    private static volatile int level = LEVEL_INFO;
    private static File dir;
    private static String prefix = "log";

    private Log() {
    }

    public static void setLogLevel(int newLevel) {
        level = newLevel;
    }

    public static int getLogLevel() {
        return level;
    }

    /**
     * It takes only a directory and a name prefix, where xlog's appenderOpen also takes a level,
     * mode, cache directory and key.
     */
    public static synchronized void appenderOpen(String logDir, String namePrefix) {
        dir = new File(logDir);
        dir.mkdirs();
        prefix = namePrefix;
    }

    public static synchronized void write(int lineLevel, String tag, String message) {
        if (dir == null || lineLevel < level) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter out = new FileWriter(new File(dir, prefix + "_" + day + ".xlog"), true)) {
            out.write(time + " " + "VDIWE".charAt(lineLevel) + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            android.util.Log.e("xlog", "write failed", e);
        }
    }
}
