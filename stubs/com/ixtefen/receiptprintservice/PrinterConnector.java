package com.ixtefen.receiptprintservice;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the in-house receipt print service's printer connector: where one connection goes
 * (host, port), its open streams, and the callbacks the connection thread reports to.
 */
public abstract class PrinterConnector {
    private final String host;
    private final int port;
    private volatile InputStream inputStream;
    private volatile OutputStream outputStream;

    protected PrinterConnector(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public abstract void setState(DeviceConnectionState state);

    /** The printer answered while printId was being printed. */
    public abstract void onPrintResponse(String printId);

    public abstract void onPrintTimeout(String printId);

    public abstract void onPrintFinished();
}
