/*
 * Checks that the net record manager writes only failed requests to a record file under the file
 * cache's folder for the request's host and path, and that the first fetch of that cache trims its
 * old files. The test seeds four old record files with rising modification times and then writes
 * one successful request and one failed request. It polls until the oldest seeded file has gone,
 * and then reads the single file whose name lacks the seeded prefix.
 */
package com.dalveren.hamster.net.record;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.android.filecache.service.FileCacheService;
import com.dalveren.hamster.net.process.RequestProcess;

import java.io.File;
import java.nio.file.Files;

import app.proto.RequestMetrics;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetRecordManagerTest {

    @Test
    public void failedRequestsAreRecordedAndTheCacheKeepsItsNewestFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cache service is set up on the IO dispatcher before any request is written, because
        // the directory seeded below sits under its filecache folder.
        FileCacheService.INSTANCE.init(app, Dispatchers.getIO(), true);
        File dir = new File(app.getCacheDir(), "filecache/HamsterNet/pos.example/api");
        dir.mkdirs();
        for (int i = 0; i < 4; i++) {
            File old = new File(dir, "HamsterNet-2020010" + i);
            Files.writeString(old.toPath(), "old");
            // Modification times rise with the index: file 0 gets 1,000,000 ms and file 3 gets
            // 4,000,000 ms, so HamsterNet-20200100 is the oldest and is the one that trimming
            // should drop.
            old.setLastModified(1_000_000L * (i + 1));
        }

        RequestMetrics ok = new RequestMetrics("okhttp", 1L, "r1");
        ok.setUrl("pos.example/api");
        ok.setStatusCode(200);
        NetRecordManager.INSTANCE.writeRequest(new RequestProcess(ok));
        RequestMetrics failed = new RequestMetrics("okhttp", 2L, "r2");
        failed.setUrl("pos.example/api");
        failed.setStatusCode(503);
        NetRecordManager.INSTANCE.writeRequest(new RequestProcess(failed));

        // The cache is cleaned, in the background, when it is first fetched: at most the newest
        // three files stay, and the oldest goes.
        for (int i = 0; i < 100 && new File(dir, "HamsterNet-20200100").exists(); i++) {
            // The loop polls for at most 100 × 20 ms, which is about two seconds of real time,
            // while the background cleanup runs.
            Thread.sleep(20);
        }
        assertFalse(new File(dir, "HamsterNet-20200100").exists());
        // Three seeded files are left after the oldest goes, and today's record file makes a
        // fourth.
        assertTrue(dir.list().length <= 4);
        // Today's record is the only file without the seeded prefix, and indexing [0] assumes that
        // it exists.
        File today = dir.listFiles((d, name) -> !name.startsWith("HamsterNet-2020"))[0];
        String record = Files.readString(today.toPath());
        assertTrue(record.contains("\"statusCode\":503"));
        // Each record is closed by the end marker and a newline.
        assertTrue(record.endsWith("#EndRequest#\n"));
        // The request with status 200 must not have been recorded.
        assertFalse(record.contains("\"statusCode\":200"));
    }
}
