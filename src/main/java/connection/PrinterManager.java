/*
 * Routes print jobs and connection events between callers and printers through one process-wide
 * instance. Connect, print and timeout work runs in order on a single worker thread. The
 * connections map is shared with LAN connection callbacks, which arrive on other threads. Each LAN
 * print carries a trailing status request, and the printer's answers are matched to queued request
 * ids to confirm success; a Bluetooth print counts as done once written. The constructor also
 * forwards PrintResultEvents from the app event bus. Any result arriving while no monitor is set
 * is dropped.
 */
package connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixtefen.receiptprintservice.BluetoothPrintRequest;
import com.ixtefen.receiptprintservice.DeviceConnectionState;
import com.ixtefen.receiptprintservice.LanPrintRequest;
import com.ixtefen.receiptprintservice.PrintRequest;
import com.ixtefen.receiptprintservice.PrinterConnector;
import com.ixtefen.receiptprintservice.constant.PrintRequestError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.order2.Logger3;
import app.printer.lan.PrinterConnectionThread;
import app.scheduler.SchedulerProvider;
import eventbus.AppEventBus;
import printevent.PrintResultEvent;
import rx.Subscriber;

/**
 * Keeps this device's connections to printers, by printer id: LAN printers over a socket run by a
 * PrinterConnectionThread, Bluetooth printers over an RFCOMM socket. Connection changes and print
 * results go to the one PrinterMonitor that is set.
 */
public class PrinterManager {

    /**
     * Callbacks run on whichever thread raised them: the worker, the caller of disconnect, or the
     * thread calling a LAN connection's state and response methods. None is posted to the main
     * thread.
     */
    public interface PrinterMonitor {
        void onConnectLost(String id);

        void onPrintSuccess(String requestId);

        void onPrintFailed(String requestId, PrintRequestError error);

        void onDisconnected(String pid);

        void onConnected(String pid);

        void onConnectFailed(String pid);
    }

    private static final String LOG_TAG = "[Printer Log]";
    /**
     * Message codes for the connection thread's handler: a print job, a confirmed print and a
     * failed print.
     */
    private static final int MSG_PRINT = 8192;
    private static final int MSG_PRINT_SUCCESS = 8193;
    private static final int MSG_PRINT_FAILED = 8194;
    /**
     * The standard Bluetooth Serial Port Profile UUID, used to open the RFCOMM socket to the
     * printer.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** ESC/POS "transmit printer status": the printer answers it once everything before it is printed. */
    private static final byte[] STATUS_REQUEST = {0x10, 0x04, 0x01};
    /**
     * Shared by all device names, so request ids stay distinct within the process. For example,
     * two prints to Kitchen become Kitchen#1 and Kitchen#2. The count starts again at 1 in a new
     * process.
     */
    private static final AtomicLong requestCounter = new AtomicLong();
    private static PrinterManager instance;

    /**
     * Keyed by the id given to connect or connectLan, or, for connections opened by print, by the
     * request's deviceName. It is a ConcurrentHashMap because LAN state callbacks remove entries
     * from other threads.
     */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    /**
     * One thread runs every connect, print and timeout task in submission order. A print waiting
     * up to 10 seconds for a LAN connection therefore delays every task behind it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Every caller reads it once into a local, so a concurrent clearMonitor can't null it between
     * the check and the call.
     */
    private volatile PrinterMonitor monitor;

    private PrinterManager() {
        // Listens before this constructor returns: the bus's plain subscribe takes effect later on
        // an io thread, so the first print's result could come before it and be lost.
        AppEventBus.getDefault().subscribeWithHandlers(PrintResultEvent.class, SchedulerProvider.immediate(), SchedulerProvider.immediate(), new Subscriber<PrintResultEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PrintResultEvent event) {
                PrinterMonitor m = monitor;
                if (m == null) {
                    return;
                }
                // Every failed event is reported as NO_RESPONSE, whatever caused it.
                if (event.success) {
                    m.onPrintSuccess(event.requestId);
                } else {
                    m.onPrintFailed(event.requestId, PrintRequestError.NO_RESPONSE);
                }
            }
        });
    }

    /**
     * Creates the instance lazily under the class lock, so the event-bus subscription in the
     * constructor happens once per process.
     */
    public static synchronized PrinterManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }

    public static String getPrinterId(String id) {
        return id;
    }

    /**
     * Ids are built from the address, so the same printer gets the same id each time; host h and
     * port 9100 give LAN_h:9100. The LAN_ and KITCHEN_LAN_ prefixes keep two roles at one address
     * apart.
     */
    public static String getNetworkPrinterId(String ip, int port) {
        return "LAN_" + ip + ":" + port;
    }

    public static String getLanPrinterId(String ip, int port) {
        return "KITCHEN_LAN_" + ip + ":" + port;
    }

    public static String getUsbPrinterId(String address, int vendorId, int productId) {
        return "USB_" + address + ":" + vendorId + ":" + productId;
    }

    public static String createRequestId(String deviceName) {
        return deviceName + "#" + requestCounter.incrementAndGet();
    }

    /**
     * Replaces any earlier monitor; only the latest one receives events.
     */
    public void setMonitor(PrinterMonitor monitor) {
        this.monitor = monitor;
    }

    public void clearMonitor() {
        monitor = null;
    }

    /** Opens a socket to the LAN printer at host:port under id, replacing one that id had. */
    public void connectLan(String id, String host, int port) {
        // Closing the replaced connection sets its closing flag, so it reports no connection loss.
        // Its late callbacks remove by (id, itself) only, which leaves the new entry in place.
        Connection old = connections.remove(id);
        if (old != null) {
            old.close();
        }
        LanConnection connection = new LanConnection(id, host, port);
        connections.put(id, connection);
        // Runs on the caller's thread. The outcome arrives later through setState.
        connection.open();
    }

    /** Connects the Bluetooth printer whose MAC address is address, under printerId. */
    public void connect(final String printerId, final String address) {
        // A Bluetooth connect blocks, so it runs on the worker and not on the caller's thread.
        worker.execute(() -> {
            Connection old = connections.remove(printerId);
            if (old != null) {
                old.close();
            }
            try {
                // The BluetoothConnection constructor connects the socket. If it throws, nothing
                // is stored and onConnectFailed is reported.
                connections.put(printerId, new BluetoothConnection(printerId, address));
                onConnected(printerId);
            } catch (Exception e) {
                Logger3.log("%s: bluetooth connect failed: %s", LOG_TAG, e.getMessage());
                onConnectFailed(printerId);
            }
        });
    }

    /**
     * Closes the connection under id and reports it at once, before a new connection under the same
     * id can be awaited; a replaced connection reports nothing.
     */
    public void disconnect(String id) {
        Connection connection = connections.remove(id);
        if (connection != null) {
            // For a LAN connection, close() sets closing, so the later connection-lost callback is
            // not reported on top of this onDisconnected.
            connection.close();
            PrinterMonitor m = monitor;
            if (m != null) {
                m.onDisconnected(id);
            }
        }
    }

    /**
     * Sends what stream holds to the printer that request names, connecting it first when this
     * device has no connection to it. The result reaches the monitor under requestId.
     */
    public void print(final String requestId, final InputStream stream, final PrintRequest request) {
        worker.execute(() -> {
            try {
                // The whole stream is read into memory first. A null stream gives zero bytes,
                // which are still sent; on LAN they carry the status request.
                byte[] data = readAll(stream);
                // For a LAN printer that is not yet connected, this can block the worker for up to
                // 10 seconds.
                Connection connection = findOrOpen(request);
                // Null here means a LAN connection that failed or did not settle in time, or a
                // request that is neither LAN nor Bluetooth.
                if (connection == null) {
                    onPrintFailed(requestId, PrintRequestError.NOT_CONNECTED);
                    return;
                }
                connection.send(requestId, data);
            } catch (Exception e) {
                // Any exception, including a Bluetooth connect error from findOrOpen or an
                // interrupted wait, is reported as WRITE_FAILED.
                Logger3.log("%s: print %s failed: %s", LOG_TAG, requestId, e.getMessage());
                onPrintFailed(requestId, PrintRequestError.WRITE_FAILED);
            }
        });
    }

    /**
     * A print that got no answer in time: the connection that it was sent on is dropped, so that the
     * next print (a retry) opens a new one instead of writing to a printer that closed it.
     */
    public void printTimedOut(final String requestId) {
        worker.execute(() -> {
            // Only LAN connections track pending ids, and remove returns true only for the
            // connection the id was queued on. The two-argument map remove leaves any replacement
            // under the same key in place.
            for (Map.Entry<String, Connection> entry : connections.entrySet()) {
                if (entry.getValue() instanceof LanConnection && ((LanConnection) entry.getValue()).pendingRequests.remove(requestId)) {
                    connections.remove(entry.getKey(), entry.getValue());
                    entry.getValue().close();
                }
            }
        });
    }

    /**
     * Reuses a connection to the same target before opening a new one. A new connection replaces
     * whatever was stored under the request's deviceName.
     */
    private Connection findOrOpen(PrintRequest request) throws Exception {
        if (request instanceof LanPrintRequest) {
            LanPrintRequest lan = (LanPrintRequest) request;
            for (Connection connection : connections.values()) {
                // isFor skips connections that are closing, so a print does not pick one that
                // printTimedOut or a replacement is shutting down.
                if (connection instanceof LanConnection && ((LanConnection) connection).isFor(lan.ip, lan.port)) {
                    return connection;
                }
            }
            LanConnection connection = new LanConnection(request.deviceName, lan.ip, lan.port);
            // put returns the previous entry, which is closed so that the key holds only the new
            // connection.
            Connection old = connections.put(request.deviceName, connection);
            if (old != null) {
                old.close();
            }
            connection.open();
            // Waits for the first connected or failed state, up to 10 seconds. A timeout or
            // failure yields null, which print reports as NOT_CONNECTED.
            return connection.awaitConnected() ? connection : null;
        }
        if (request instanceof BluetoothPrintRequest) {
            BluetoothPrintRequest bluetooth = (BluetoothPrintRequest) request;
            for (Connection connection : connections.values()) {
                if (connection instanceof BluetoothConnection && ((BluetoothConnection) connection).address.equals(bluetooth.macAddress)) {
                    return connection;
                }
            }
            BluetoothConnection connection = new BluetoothConnection(request.deviceName, bluetooth.macAddress);
            Connection old = connections.put(request.deviceName, connection);
            if (old != null) {
                old.close();
            }
            // The Bluetooth constructor has already connected or thrown, so there is nothing to
            // await, unlike LAN.
            return connection;
        }
        // No USB printer is attached to this device.
        return null;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. It does not close the stream.
     */
    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (stream != null) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        return out.toByteArray();
    }

    private void onConnected(String id) {
        PrinterMonitor m = monitor;
        if (m != null) {
            m.onConnected(id);
        }
    }

    private void onConnectFailed(String id) {
        PrinterMonitor m = monitor;
        if (m != null) {
            m.onConnectFailed(id);
        }
    }

    private void onPrintFailed(String requestId, PrintRequestError error) {
        PrinterMonitor m = monitor;
        if (m != null) {
            m.onPrintFailed(requestId, error);
        }
    }

    /**
     * The two transports print works with: send queues the job on LAN or writes it at once on
     * Bluetooth. close must work on a connection that never finished connecting.
     */
    private interface Connection {
        void send(String requestId, byte[] data) throws Exception;

        void close();
    }

    private class LanConnection extends PrinterConnector implements Connection {
        private final String id;
        /**
         * The thread is built with this connector, so it reports state and print responses back
         * through the overrides below.
         */
        private final PrinterConnectionThread thread = new PrinterConnectionThread(this);
        /**
         * Released by the first connected or failed state, after which every wait returns at once.
         * A connection-lost state does not release it.
         */
        private final CountDownLatch settled = new CountDownLatch(1);
        /**
         * Request ids sent and not yet answered, oldest first; onPrintResponse takes from the
         * head.
         */
        private final ConcurrentLinkedQueue<String> pendingRequests = new ConcurrentLinkedQueue<>();
        /**
         * Set by close(). A later STATE_CONNECTED then closes the thread, and the connection-lost
         * report is suppressed.
         */
        private volatile boolean closing;

        LanConnection(String id, String host, int port) {
            super(host, port);
            this.id = id;
        }

        void open() {
            thread.start();
        }

        boolean isFor(String host, int port) {
            return getHost().equals(host) && getPort() == port && !closing;
        }

        boolean awaitConnected() throws InterruptedException {
            // True only if the state settled within 10 seconds and the thread is still open, so a
            // connection that connected and then closed reads as not connected.
            return settled.await(10, TimeUnit.SECONDS) && !thread.isClosed();
        }

        @Override
        public void send(String requestId, byte[] data) throws Exception {
            if (!awaitConnected()) {
                throw new IOException("printer " + id + " is not connected");
            }
            // The status request goes after the job bytes, so a 500-byte receipt becomes 503
            // bytes, and the printer answers only after the receipt is printed.
            byte[] withStatus = new byte[data.length + STATUS_REQUEST.length];
            System.arraycopy(data, 0, withStatus, 0, data.length);
            System.arraycopy(STATUS_REQUEST, 0, withStatus, data.length, STATUS_REQUEST.length);
            // The id is queued before the message reaches the thread, so the printer's answer
            // can't arrive before its id is pending.
            pendingRequests.add(requestId);
            Bundle bundle = new Bundle();
            bundle.putString("PRINT_REQUEST_ID", requestId);
            bundle.putByteArray("PRINT_REQUEST_DATA", withStatus);
            sendToThread(MSG_PRINT, bundle);
        }

        private void sendToThread(int what, Bundle bundle) {
            Handler handler = thread.getHandler();
            Message message = handler.obtainMessage(what);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        @Override
        public void close() {
            closing = true;
            // A thread with no handler yet is still connecting. Closing then takes effect through
            // setState, which closes the thread on STATE_CONNECTED.
            if (thread.getHandler() != null && !thread.isClosed()) {
                thread.close2();
            }
        }

        @Override
        public void setState(DeviceConnectionState state) {
            switch (state) {
                case STATE_CONNECTED:
                    // A close raced the connect, so the thread is shut instead of being reported
                    // as connected. The latch is still released so that waiters return.
                    if (closing) {
                        thread.close2();
                    } else {
                        onConnected(id);
                    }
                    settled.countDown();
                    break;
                case STATE_CONNECTION_FAILED:
                    // The two-argument remove drops only this connection and leaves any
                    // replacement under the same id.
                    connections.remove(id, this);
                    onConnectFailed(id);
                    settled.countDown();
                    break;
                case STATE_CONNECTION_LOST:
                    connections.remove(id, this);
                    PrinterMonitor m = monitor;
                    // A loss during our own close is not reported; disconnect reports
                    // onDisconnected itself.
                    if (m != null && !closing) {
                        m.onConnectLost(id);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPrintResponse(String printId) {
            // The printer answers the status requests in the order that the prints were sent.
            String requestId = pendingRequests.poll();
            // A response with nothing pending is ignored, for example after printTimedOut removed
            // the id.
            if (requestId != null) {
                Bundle bundle = new Bundle();
                bundle.putString("PRINT_REQUEST_ID", requestId);
                sendToThread(MSG_PRINT_SUCCESS, bundle);
            }
        }

        @Override
        public void onPrintTimeout(String printId) {
            // Removing the timed-out id keeps later answers matched to the requests still pending.
            pendingRequests.remove(printId);
            Bundle bundle = new Bundle();
            bundle.putString("PRINT_REQUEST_ID", printId);
            sendToThread(MSG_PRINT_FAILED, bundle);
        }

        @Override
        public void onPrintFinished() {
        }
    }

    private class BluetoothConnection implements Connection {
        private final String id;
        /**
         * findOrOpen compares it with the request's macAddress to reuse an open socket.
         */
        final String address;
        private final BluetoothSocket socket;

        @SuppressLint("MissingPermission")
        BluetoothConnection(String id, String address) throws IOException {
            this.id = id;
            this.address = address;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Thrown before any socket exists. connect then reports onConnectFailed, and print
            // reports WRITE_FAILED.
            if (adapter == null || !adapter.isEnabled()) {
                throw new IOException("bluetooth is off");
            }
            socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
            try {
                // Blocks until the link is up or fails, which is why callers run this on the
                // worker.
                socket.connect();
            } catch (IOException e) {
                // The socket is closed before rethrowing. A close error is only logged, so the
                // connect error is the one thrown.
                try {
                    socket.close();
                } catch (IOException closeError) {
                    Logger3.log("%s: bluetooth close failed: %s", LOG_TAG, closeError.getMessage());
                }
                throw e;
            }
        }

        @Override
        public void send(String requestId, byte[] data) throws Exception {
            OutputStream out = socket.getOutputStream();
            // Success is reported once the bytes are flushed to the socket; no answer from the
            // printer is awaited.
            out.write(data);
            out.flush();
            PrinterMonitor m = monitor;
            if (m != null) {
                m.onPrintSuccess(requestId);
            }
        }

        @Override
        public void close() {
            try {
                // Close errors are logged and swallowed, so disconnect and replacement carry on
                // past them.
                socket.close();
            } catch (IOException e) {
                Logger3.log("%s: bluetooth close failed: %s", LOG_TAG, e.getMessage());
            }
        }
    }
}
