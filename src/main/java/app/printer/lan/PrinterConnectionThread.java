/*
 * Runs one TCP connection to a LAN printer on its own thread. run connects the socket, hands its
 * streams to the PrinterConnector, then prepares a Looper whose handler serves three message
 * codes: 8192 writes print data and starts a receiver task, while 8193 and 8194 post success or
 * failure for a print id and finish the print. close2, from any thread or from a failed write,
 * closes the streams and socket, stops the receiver executor and quits the looper, which ends run
 * with the state set to connection lost. Callers send messages through getHandler, which is null
 * until the connection is up.
 */
package app.printer.lan;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixtefen.receiptprintservice.DeviceConnectionState;
import com.ixtefen.receiptprintservice.PrinterConnector;

import support.AppLogger;
import eventbus.AppEventBus;
import printevent.PrintResultEvent;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrinterConnectionThread extends Thread {
    private volatile Looper looper;

    private Socket socket;

    /**
     * Starts true, turns false only once the socket is connected and the looper is ready, and goes
     * back to true on close2 or on a failed write.
     */
    private volatile boolean closed = true;

    private PrinterConnector callback;

    private volatile Handler handler;

    /**
     * A single thread, so receiver tasks run one at a time in the order they are submitted; close2
     * shuts it down for good.
     */
    private final ExecutorService executor;

    public PrinterConnectionThread(PrinterConnector callback) {
        this.callback = callback;
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns false without reading once close2 has shut the executor down; otherwise it wraps the
     * connector's current input stream in a new StreamReader tagged with this print id.
     */
    private boolean startReceiver(String printId) {
        if (executor.isShutdown() || executor.isTerminated()) {
            AppLogger.error("ConnectionThread", "unable to initResponseReceiver", null);
            return false;
        }

        StreamReader streamReader = new StreamReader(callback.getInputStream());
        final ReceiverTask taskReceiver = new ReceiverTask(callback, streamReader, printId);
        executor.submit(taskReceiver);
        return true;
    }


    /**
     * Each stream is closed and then cleared on the connector even when close throws; shutdownNow
     * interrupts the running ReceiverTask, and quitting the looper makes Looper.loop in run
     * return.
     */
    public void close2() {
        this.closed = true;
        if (callback.getInputStream() != null) {
            try {
                callback.getInputStream().close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                callback.setInputStream(null);
            }
        }

        if (callback.getOutputStream() != null) {
            try {
                callback.getOutputStream().close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                callback.setOutputStream(null);
            }
        }

        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        executor.shutdownNow();
        looper.quit();
    }

    @Override
    public void run() {
        try {
            // Connect waits at most 10000 ms; a timeout or refusal lands in the outer catch and
            // sets STATE_CONNECTION_FAILED, and handler stays null.
            callback.setState(DeviceConnectionState.STATE_NONE);
            socket = new Socket();

            final InetSocketAddress sockaddr = new InetSocketAddress(callback.getHost(), callback.getPort());
            socket.connect(sockaddr, 10000);
            callback.setInputStream(socket.getInputStream());
            callback.setOutputStream(socket.getOutputStream());


            // The looper and handler are created only after the socket connects, so getHandler
            // returns null until then and a caller must wait for STATE_CONNECTED before sending.
            Looper.prepare();
            this.looper = Looper.myLooper();
            closed = false;

            // A one-element array lets the anonymous handler swap in a new timer, because the
            // local it captures must stay effectively final.
            final CountDownTimer[] countDownTimer = new CountDownTimer[1];

            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 8192:
                            // The empty default lets the catch below report a failure even when
                            // reading the bundle throws before the id is known.
                            String printId = "";
                            try {
                                Bundle data = msg.getData();
                                printId = data.getString("PRINT_REQUEST_ID");
                                byte[] receiptData = data.getByteArray("PRINT_REQUEST_DATA");

                                // start listening for printer responses
                                startReceiver(printId);

                                // Any earlier timer is cancelled before a new one is made for this
                                // print; the new timer's finish reports a timeout with this print
                                // id.
                                if (countDownTimer[0] != null) {
                                    countDownTimer[0].cancel();
                                }

                                final String capturePrintId = printId;
                                countDownTimer[0] = new CountDownTimer(150000L, 1000L) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        callback.onPrintTimeout(capturePrintId);
                                    }
                                };

                                //print
                                if (receiptData != null) {
                                    // The output stream is taken from the socket again if it was
                                    // cleared on the connector.
                                    if (callback.getOutputStream() == null) {
                                        //reinit output stream if not available
                                        callback.setOutputStream(socket.getOutputStream());
                                    }
                                    callback.getOutputStream().write(receiptData);
                                    callback.getOutputStream().flush();
                                    AppLogger.debug("LanPrinterConnector", "print request ok for printId: " + printId + "  write size: " + receiptData.length);
                                } else {
                                    // Missing print data is reported as a failure at once and
                                    // leaves the connection open.
                                    AppEventBus.getDefault().post(PrintResultEvent.failure(printId));
                                    AppLogger.debug("LanPrinterConnector", "failed can't print for print data is empty!! printId: " + printId);
                                }
                            } catch (Exception e) {
                                // Any write or bundle error marks the thread closed, reports
                                // failure, cancels the timer and calls close2, which ends the
                                // loop.
                                closed = true;
                                e.printStackTrace();
                                AppLogger.debug("LanPrinterConnector", "printer disconnected failed for printId: " + printId);
                                AppEventBus.getDefault().post(PrintResultEvent.failure(printId));
                                if (countDownTimer[0] != null) {
                                    countDownTimer[0].cancel();
                                }
                                close2();
                            }
                            break;
                        // Success is posted only for a non-empty id, but the timer is cancelled
                        // and onPrintFinished is called either way.
                        case 8193:
                            Bundle dataB = msg.getData();
                            String receivedPrintId = dataB.getString("PRINT_REQUEST_ID");

                            if (!TextUtils.isEmpty(receivedPrintId)) {
                                AppEventBus.getDefault().post(PrintResultEvent.success(receivedPrintId));
                            }

                            if (countDownTimer[0] != null) {
                                countDownTimer[0].cancel();
                            }
                            callback.onPrintFinished();
                            break;

                        // Same as the success case, except a failure event is posted.
                        case 8194:
                            Bundle dataB2 = msg.getData();
                            String printId2 = dataB2.getString("PRINT_REQUEST_ID");

                            if (!TextUtils.isEmpty(printId2)) {
                                AppEventBus.getDefault().post(PrintResultEvent.failure(printId2));
                            }
                            if (countDownTimer[0] != null) {
                                countDownTimer[0].cancel();
                            }
                            callback.onPrintFinished();
                            break;
                    }
                }
            };

            callback.setState(DeviceConnectionState.STATE_CONNECTED);

            // Blocks here handling messages until close2 quits the looper, after which the state
            // becomes connection lost.
            Looper.loop();

            callback.setState(DeviceConnectionState.STATE_CONNECTION_LOST);
        } catch (Exception e) {
            e.printStackTrace();
            callback.setState(DeviceConnectionState.STATE_CONNECTION_FAILED);
        }
    }

    public Handler getHandler() {
        return handler;
    }


    public boolean isClosed() {
        return closed;
    }
}
