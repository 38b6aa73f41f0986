/*
 * Receiver that reads printer replies one byte at a time and reports each byte as a response for
 * one print id.
 */
package app.printer.lan;

import com.ixtefen.receiptprintservice.PrinterConnector;

import support.AppLogger;

import java.util.Locale;

public class ReceiverTask implements Runnable {
    private final PrinterConnector callback;

    private final StreamReader reader;

    private final String printId;

    public ReceiverTask(PrinterConnector callback, StreamReader reader, String printId) {
        this.callback = callback;
        this.reader = reader;
        this.printId = printId;
    }

    @Override
    public void run() {
        try {
            // Runs until the thread is interrupted, which shutdownNow on the executor does, or
            // until a read throws, for example after the input stream is closed; the error is then
            // logged and the task ends.
            while (!Thread.interrupted()) {
                byte[] response = reader.readBytes(1);
                AppLogger.info("ReceiverThread", String.format(Locale.US, "received byte %X", response[0]));
                callback.onPrintResponse(printId);
            }
        } catch (Exception e) {
            AppLogger.error("ReceiverThread", e.getMessage(), e);
        }
    }
}
