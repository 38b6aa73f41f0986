package com.dalveren.hamster.base.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Stand-in for the APM SDK's thread pool under its short name: up to four threads, idle ones ending after 30 s. */
public final class e_2 extends ThreadPoolExecutor {
    public e_2() {
        super(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        allowCoreThreadTimeOut(true);
    }
}
