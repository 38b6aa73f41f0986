package com.ixtefen.receiptprintservice;

/**
 * Stand-in for the in-house receipt print service's request to a printer on the LAN at ip:port.
 * A kitchen LAN printer answers after the whole ticket is cut, so it gets the long timeout.
 */
public class LanPrintRequest extends PrintRequest {
    public final String ip;
    public final int port;
    private boolean kitchenLan;

    public LanPrintRequest(String deviceName, String ip, int port, boolean isPrint, boolean isKitchen) {
        super(deviceName, isPrint, isKitchen);
        this.ip = ip;
        this.port = port;
    }

    public void setKitchenLan(boolean kitchenLan) {
        this.kitchenLan = kitchenLan;
    }

    @Override
    public boolean needsLongTimeout() {
        return kitchenLan;
    }
}
