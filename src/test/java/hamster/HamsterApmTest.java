/*
 * Checks that the monitoring manager, once initialised on a sampled device, uploads a memory
 * metric to the log server and reports an uncaught exception as one JSON event. Before each test a
 * local log server is started and its url stored under the log_server preferences, and it is
 * closed after the test.
 */
package hamster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.core.SessionIdStore;
import logserver.LogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HamsterApmTest {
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
    public void sampledDeviceReportsMemoryAsProtobufAndCrashesAsDemJson() throws Exception {
        SessionIdStore store = SessionIdStore.getInstance(app);
        store.setSample(true, 50);
        // Sampling and the session id are set before init, so the manager sees a sampled session
        // when it starts.
        store.setCurrentId(2030);
        HamsterManager.INSTANCE.init(app, false);

        JsonObject memory = null;
        // Polls up to 100 times at 50 ms, about five seconds, and keeps the last tracker action of
        // type 5. If none arrives, memory stays null and the decode below throws.
        for (int i = 0; i < 100 && memory == null; i++) {
            Thread.sleep(50);
            for (JsonObject action : server.trackerActions()) {
                memory = action.get("type").getAsInt() == 5 ? action : memory;
            }
        }
        // The payload is base64. Decoding it as ISO-8859-1 maps each byte to one char, so field
        // names inside the binary message can be searched as text.
        String metric = new String(Base64.decode(memory.get("data").getAsString(), Base64.DEFAULT), StandardCharsets.ISO_8859_1);
        assertTrue(metric.contains("vm"));
        assertTrue(metric.contains("mappedBytes"));

        // Calls the installed default handler directly, as an uncaught exception on this thread
        // would, without ending the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        for (int i = 0; i < 100 && server.demEvents().isEmpty(); i++) {
            Thread.sleep(50);
        }
        List<JsonObject> events = server.demEvents();
        // Exactly one event is expected, so the crash must be reported only once.
        assertEquals(1, events.size());
        assertEquals("/dem/entrance/v1/apps/ocha_mobile/tags/vietnam/event/json", events.get(0).get("_path").getAsString());
        JsonObject crash = events.get(0).getAsJsonObject("data");
        assertEquals("java.lang.IllegalStateException", crash.get("stack_trace_name").getAsString());
        assertEquals("boom", crash.get("stack_trace_message").getAsString());
    }
}
