package com.ixtefen.android.ocha.domain.communication.event;

/**
 * What happened on a printer connection. printerId is the connection's id (for a failed print,
 * the device name); clientId is the printer record it is tagged with afterwards.
 */
public class PrinterEvent {

    public enum PrinterState {
        CONNECTED,
        DISCONNECTED,
        CONNECTION_LOST,
        CONNECT_FAILED,
        PRINT_SUCCEED,
        PRINT_FAILED
    }

    private final String printerId;
    private final String requestId;
    private final PrinterState state;
    private String clientId;
    /**
     * Set when the printer could not be reached or the print was a reprint.
     */
    public boolean deviceOffline;

    public PrinterEvent(String printerId, PrinterState state) {
        this(printerId, null, state);
    }

    public PrinterEvent(String printerId, String requestId, PrinterState state) {
        this.printerId = printerId;
        this.requestId = requestId;
        this.state = state;
    }

    public String getPrinterId() {
        return printerId;
    }

    public String getPrinterName() {
        return printerId;
    }

    public String getConnectionId() {
        return printerId;
    }

    public String getRequestId() {
        return requestId;
    }

    public PrinterState getState() {
        return state;
    }

    public PrinterState getPrinterState() {
        return getState();
    }

    public PrinterState getmPrinterState() {
        return state;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
