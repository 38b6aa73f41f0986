package com.dalveren.hamster.base.utils;

import java.io.File;

/**
 * Stand-in for the APM SDK's process checks under its short name: b a 64-bit process (whose
 * address space the 4 GiB virtual memory measure does not fit), c an isolated process, d no
 * readable memory map.
 */
public final class f_2 {
    public static final f_2 f = new f_2();

    private f_2() {
    }

    public boolean b() {
        return android.os.Process.is64Bit();
    }

    public boolean c() {
        return android.os.Process.isIsolated();
    }

    public boolean d() {
        return !new File("/proc/self/maps").canRead();
    }
}
