package com.facebook.stetho.common;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for Stetho's ProcessUtil (Stetho is not served here): the name of this process, read
 * from /proc/self/cmdline; null where that file can't be read.
 */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static String getProcessName() {
        byte[] buffer = new byte[256];
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            int length = Math.max(in.read(buffer), 0);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (IOException e) {
            return null;
        }
    }
}
