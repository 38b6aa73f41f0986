/*
 * Checks when and how tracked actions reach the log server. Logged actions are held until a
 * network change triggers one batch upload, while raw bytes given to the uploader are sent at once
 * as a type 5 entry. Before each test a local log server is started with its url stored under the
 * log_server preferences, and waitForActions polls it for what has been uploaded.
 */
package log.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalveren.shopeetracker.ShopeeTracker;
import com.dalveren.shopeetracker.eventhandler.EventLogger;
import com.dalveren.shopeetracker.model.UserActionV3;
import com.google.gson.JsonObject;

import java.util.List;

import app.network2.NetworkChangeReceiver;
import logserver.LogServer;
import logupload.LogUploaderImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerUploadTest {
    private LogServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = LogServer.start();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("log_server", Context.MODE_PRIVATE).edit().putString("url", server.url()).commit();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void loggedActionsWaitAndGoInOneBatchAfterANetworkChange() throws Exception {
        // Turns on collecting validate data, which the wait below uses to see that the logged
        // actions were taken in.
        ShopeeTracker.getInstance().setEnableReadValidateData(true);
        EventLogger.INSTANCE.logAction(new UserActionV3(1L,
                "{\"type\":\"v3\",\"info\":{\"operation\":\"view\",\"page_type\":\"home\"}}"));
        EventLogger.INSTANCE.logAction(new UserActionV3(2L, "{\"type\":\"v2\"}"));
        // Waits up to 2.5 seconds for the logger to record the actions. Nothing may have been
        // uploaded at that point.
        for (int i = 0; i < 50 && ShopeeTracker.getInstance().getValidateData().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(server.trackerActions().isEmpty());

        // Delivers a connectivity broadcast by hand, which is the event that releases the held
        // actions.
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        List<JsonObject> sent = waitForActions(1);

        assertEquals(1, sent.size());
        assertEquals(2, sent.get(0).get("type").getAsInt());
        assertTrue(sent.get(0).get("data").getAsString().contains("\"lv_id\":\"PATH_ROOT_FIRST\""));
        // Of the two logged actions only one is uploaded, as type 2, and one entry is left in
        // validate data.
        assertEquals(1, ShopeeTracker.getInstance().getValidateData().size());
    }

    @Test
    public void apmBytesGoAloneAsTypeFiveBase64() throws Exception {
        new LogUploaderImpl().onBytes(new byte[]{1, 2, 3});
        List<JsonObject> sent = waitForActions(1);
        assertEquals(5, sent.get(0).get("type").getAsInt());
        // AQID is the base64 of the bytes 1, 2, 3.
        assertEquals("AQID", sent.get(0).get("data").getAsString());
    }

    /**
     * Polls every 50 ms, at most 100 times, until count actions are seen. It then returns whatever
     * has arrived, so any shortfall is caught by the caller's assertions.
     */
    private List<JsonObject> waitForActions(int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.trackerActions().size() < count; i++) {
            Thread.sleep(50);
        }
        return server.trackerActions();
    }
}
