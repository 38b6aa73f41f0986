/*
 * Covers FileLogger's daily log files and its upload. In the first test, init gzips and removes
 * earlier days' files and enqueues one unique "processPreviousLog" work item; running that worker
 * by hand archives another earlier day while today's file stays. In the second test, uploadLogs
 * sends today's log, a token and the requested tables of the last shop's database to a LogServer
 * whose URL comes from shared preferences, and a success broadcast follows. Both tests initialise
 * WorkManager through androidx.startup before FileLogger.init, and they poll because writing and
 * archiving finish in the background.
 */
package com.ixtefen.android.ocha.framework.monitor;

import app.util.AppUtils;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Map;

import logging.FileLoggerActions;
import logserver.LogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileLogTest {

    @Test
    public void linesGoToTodaysFileAndTheDailyWorkerArchivesEarlierDays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Log files live in a logs folder under the app's files directory.
        File dir = new File(app.getFilesDir(), "logs");
        dir.mkdirs();
        // A file for an earlier day, named app_yyyyMMdd.log, is seeded before init so that init
        // finds it.
        File yesterday = new File(dir, "app_20200101.log");
        Files.writeString(yesterday.toPath(), "old line\n");

        // WorkManager has to exist before FileLogger.init, because init's unique work is checked
        // through it below.
        androidx.startup.AppInitializer.getInstance(app).initializeComponent(androidx.work.WorkManagerInitializer.class);
        FileLogger.Companion.init(app);
        FileLogger.writeLog("hello file log");
        // Today's file name uses a US-locale yyyyMMdd date, which keeps the digits ASCII.
        File today = new File(dir, "app_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        for (int i = 0; i < 100 && !(today.exists() && Files.readString(today.toPath()).contains("hello file log")); i++) {
            // The loop polls for up to about two seconds until the line appears in today's file.
            Thread.sleep(20);
        }
        assertTrue(Files.readString(today.toPath()).contains("hello file log"));
        assertFalse(yesterday.exists());
        // The earlier day is kept only as a .gz archive.
        assertTrue(new File(dir, "app_20200101.log.gz").exists());

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("processPreviousLog").get();
        assertEquals(1, work.size());
        // Exactly one work item is registered under the unique name, and it is enqueued rather
        // than finished.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        // A second earlier day appears after init, so only the worker can archive it.
        Files.writeString(new File(dir, "app_20200102.log").toPath(), "another day\n");
        // The parameters are built by hand with run attempt 1, a single-thread executor and nulls
        // for the rest, so that doWork can be called on the test thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(), null, null, null, null);
        ListenableWorker.Result result = new FileLogger.ProcessPrevLogWorker(app, params).doWork();
        // doWork reports success whatever it leaves to finish in the background.
        assertEquals(ListenableWorker.Result.success(), result);
        // The loop polls because the archive can appear after doWork returns.
        for (int i = 0; i < 100 && !new File(dir, "app_20200102.log.gz").exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(new File(dir, "app_20200102.log.gz").exists());
        // Archiving leaves today's file in place.
        assertTrue(today.exists());
    }

    @Test
    public void anUploadSendsTheDaysLogsAndTheNamedTablesOfTheShopsDatabaseAndBroadcastsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LogServer server = LogServer.start()) {
            // commit() writes the log server URL synchronously, so the upload reads it.
            app.getSharedPreferences("log_server", Context.MODE_PRIVATE).edit().putString("url", server.url()).commit();
            // The last shop id, 1001, is also the name of the database opened on the next line.
            AppUtils.saveLastShopId(app, 1001);
            android.database.sqlite.SQLiteDatabase shop = app.openOrCreateDatabase("1001", Context.MODE_PRIVATE, null);
            // The table name is upper-case here, while the upload below asks for it in lower case.
            shop.execSQL("CREATE TABLE DBCART (CLIENT_ID TEXT)");
            shop.execSQL("INSERT INTO DBCART VALUES ('b1')");
            shop.close();
            List<String> results = new ArrayList<>();
            // The receiver collects every broadcast that carries the success action.
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    results.add(intent.getAction());
                }
            }, new IntentFilter(FileLoggerActions.actionSuccess()));
            androidx.startup.AppInitializer.getInstance(app).initializeComponent(androidx.work.WorkManagerInitializer.class);
            FileLogger.Companion.init(app);
            FileLogger.writeLog("line to upload");

            // The table list is a mutable ArrayList; dbcart exists in the shop database and
            // dbmissing does not.
            FileLogger.uploadLogs(0, System.currentTimeMillis(), true, "push-token", 0, 0, new ArrayList<>(List.of("dbcart", "dbmissing")));
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                Thread.sleep(20);
                // Idling the main looper delivers the broadcast to the receiver, and the loop runs
                // for up to about two seconds.
                org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(List.of(FileLoggerActions.actionSuccess()), results);
            // The server keeps every uploaded part as bytes under its name.
            Map<String, byte[]> files = server.logFiles();
            assertEquals("push-token", new String(files.get("token")));
            // The dbcart part is written to a temporary file and opened as a SQLite database.
            java.io.File table = java.io.File.createTempFile("dbcart", ".db");
            java.nio.file.Files.write(table.toPath(), files.get("dbcart"));
            try (android.database.Cursor rows = android.database.sqlite.SQLiteDatabase.openDatabase(table.getPath(), null, 0)
                    .rawQuery("SELECT CLIENT_ID FROM dbcart", null)) {
                assertTrue(rows.moveToFirst());
                // The single seeded row, b1, came through the upload.
                assertEquals("b1", rows.getString(0));
            }
            // A table that is not in the database is left out, and the upload still succeeds.
            assertFalse(files.containsKey("dbmissing"));
            String today = "app_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
            assertTrue(new String(files.get(today)).contains("line to upload"));
        }
    }
}
