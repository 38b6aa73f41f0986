/*
 * Drives the printer manager against a local LAN printer server and checks the connect, print and
 * disconnect events that reach its monitor. Each test gets the manager through manager(), which
 * installs a monitor that turns each callback into a short string on the events queue. The test
 * then reads those strings one at a time with next(). The assertions depend on the events arriving
 * in exactly the expected order, so one unexpected extra event shifts every later comparison.
 */
package connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtefen.receiptprintservice.LanPrintRequest;
import com.ixtefen.receiptprintservice.constant.PrintRequestError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lanprinter.LanPrinterServer;

@RunWith(RobolectricTestRunner.class)
public class PrinterManagerTest {

    /**
     * Filled from the monitor callbacks, which may run on other threads, so a blocking thread-safe
     * queue is used. The prefix tells which callback fired and the suffix carries the printer or
     * request id.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private PrinterManager manager() {
        PrinterManager manager = PrinterManager.getInstance(RuntimeEnvironment.getApplication());
        // Replaces the monitor on each call, so a test's events land in this test instance's
        // queue.
        manager.setMonitor(new PrinterManager.PrinterMonitor() {
            public void onConnectLost(String id) { events.add("lost " + id); }
            public void onPrintSuccess(String requestId) { events.add("printed " + requestId); }
            public void onPrintFailed(String requestId, PrintRequestError error) { events.add("failed " + requestId); }
            public void onDisconnected(String pid) { events.add("disconnected " + pid); }
            public void onConnected(String pid) { events.add("connected " + pid); }
            public void onConnectFailed(String pid) { events.add("connect failed " + pid); }
        });
        return manager;
    }

    private String next() throws InterruptedException {
        // Waits up to 15 seconds and returns null on timeout, so a missing event fails as a
        // mismatch against null rather than hanging the test.
        return events.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void aTicketGoesOverTheConnectionToTheLanPrinterWhichAnswersAndSeesTheDisconnect() throws Exception {
        try (LanPrinterServer printer = new LanPrinterServer()) {
            PrinterManager manager = manager();
            String id = PrinterManager.getLanPrinterId(printer.getHost(), printer.getPort());
            // The connect is made explicitly and its event checked before any print, so the print
            // below goes over an open connection.
            manager.connectLan(id, printer.getHost(), printer.getPort());
            assertEquals("connected " + id, next());

            byte[] ticket = "TABLE 5\n2 x Pho\n".getBytes(StandardCharsets.UTF_8);
            String requestId = PrinterManager.createRequestId(id);
            manager.print(requestId, new ByteArrayInputStream(ticket),
                    new LanPrintRequest(id, printer.getHost(), printer.getPort(), true, true));
            assertEquals("printed " + requestId, next());
            assertArrayEquals(ticket, printer.getPrinted());
            // One connection in total shows the print reused the connection opened by connectLan
            // instead of opening its own.
            assertEquals(1, printer.getConnections());

            manager.disconnect(id);
            // Waits up to 10000 ms for the server to see the socket close before expecting the
            // callback.
            assertTrue(printer.awaitDisconnections(1, 10000));
            assertEquals("disconnected " + id, next());
        }
    }

    @Test
    public void twoTicketsSentBackToBackAreEachAnsweredUnderTheirOwnRequest() throws Exception {
        try (LanPrinterServer printer = new LanPrinterServer()) {
            PrinterManager manager = manager();
            String id = PrinterManager.getLanPrinterId(printer.getHost(), printer.getPort());
            LanPrintRequest request = new LanPrintRequest(id, printer.getHost(), printer.getPort(), true, true);
            String first = PrinterManager.createRequestId(id);
            String second = PrinterManager.createRequestId(id);
            // There is no connectLan in this test: printing to an unconnected printer makes the
            // manager connect first. That is why the connected event comes before both print
            // results, each under its own request id.
            manager.print(first, new ByteArrayInputStream(new byte[]{1}), request);
            manager.print(second, new ByteArrayInputStream(new byte[]{2}), request);
            assertEquals("connected " + id, next());
            assertEquals("printed " + first, next());
            assertEquals("printed " + second, next());
            manager.disconnect(id);
            assertEquals("disconnected " + id, next());
        }
    }

    @Test
    public void aPrinterThatIsNotListeningFailsTheConnectAndThePrint() throws Exception {
        int port;
        // Binds an ephemeral port and closes it at once, leaving a port number that nothing is
        // expected to be listening on.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        PrinterManager manager = manager();
        String id = PrinterManager.getNetworkPrinterId("127.0.0.1", port);
        manager.connectLan(id, "127.0.0.1", port);
        assertEquals("connect failed " + id, next());

        String requestId = PrinterManager.createRequestId(id);
        manager.print(requestId, new ByteArrayInputStream(new byte[]{1}),
                new LanPrintRequest(id, "127.0.0.1", port, true, false));
        // The print makes its own connect attempt, which fails again before the request itself is
        // reported failed.
        assertEquals("connect failed " + id, next());
        assertEquals("failed " + requestId, next());
    }
}
