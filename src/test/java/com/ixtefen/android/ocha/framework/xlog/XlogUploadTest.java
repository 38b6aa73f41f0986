/*
 * Runs xlog against a log server that is started before each test and closed after it. The first
 * test shows that the Robolectric application start has already opened the xlog appender, so an
 * MLog line reaches today's file under files/xlog/log. The second test waits for the start's task
 * thread to end and then points the log server preference at the server. It queues one task and
 * fills the log before xlog init runs. It then polls until the server has no task left and checks
 * the single upload, its zip entries and the first trace.
 */
package com.ixtefen.android.ocha.framework.xlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dalveren.xlog.MLog;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import logserver.LogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XlogUploadTest {
    private LogServer server;

    @Before
    public void startServer() throws Exception {
        server = LogServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theAppStartOpensTheXlogLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MLog.i("XlogUploadTest", "written after the start");
        String day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
        // The name uses today's date in US locale, matching the Ocha_yyyyMMdd.xlog file that the
        // app-start appender writes.
        java.io.File log = new java.io.File(app.getFilesDir(), "xlog/log/Ocha_" + day + ".xlog");
        // The line is expected in plain UTF-8 text, in the form level/tag: message.
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8").contains("I/XlogUploadTest: written after the start"));
    }

    @Test
    public void serverTaskIsZippedUploadedInChunksAndThenDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app start's xlog fetches its tasks on a thread of its own, reading the log server's address then:
        // it ends before the address is set, or it could take the task and zip the log while it is still written.
        for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "xlog-tasks".equals(t.getName())); i++) {
            // At most 200 waits of 50 ms, so about 10 s, for the xlog-tasks thread to end.
            Thread.sleep(50);
        }
        // commit writes synchronously, so the address is stored before xlog init reads it.
        app.getSharedPreferences("log_server", Context.MODE_PRIVATE).edit().putString("xlog_domain", server.url()).commit();
        long now = System.currentTimeMillis();
        // Task 7 covers one hour before to one hour after now, so today's log falls inside its
        // window.
        server.addXlogTask(7, now - 3_600_000, now + 3_600_000, 1, 2);
        // The day's log already holds over 256 KiB when xlog starts and takes the task.
        com.tencent.mars.xlog.Log.appenderOpen(new java.io.File(app.getFilesDir(), "xlog/log").getPath(), "Ocha");
        // 12,000 lines of two UUIDs and a space are 73 characters each, about 876,000 bytes, well
        // over 256 KiB (262,144 bytes) before any prefix.
        for (int i = 0; i < 12_000; i++) {
            MLog.i("XlogUploadTest", UUID.randomUUID() + " " + UUID.randomUUID());
        }
        XlogSDK.INSTANCE.init(app, true);

        // Up to 300 polls of 100 ms, so about 30 s, for the server to see the task finished.
        for (int i = 0; i < 300 && !server.xlogTasks().isEmpty(); i++) {
            Thread.sleep(100);
        }

        assertTrue(server.xlogTasks().isEmpty());
        Map<Integer, byte[]> uploads = server.xlogUploads();
        assertEquals(1, uploads.size());
        byte[] zip = uploads.values().iterator().next();
        // Random UUID text compresses poorly, so the zip stays above the 256 KiB that the log was
        // filled past.
        assertTrue(zip.length > 256 * 1024);
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        // The first zip entry must be a log file with the appender's Ocha_ prefix.
        assertTrue(names.get(0).startsWith("Ocha_"));
        List<JsonObject> traces = server.xlogTraces();
        assertEquals(4, traces.get(0).get("action").getAsInt());
    }
}
