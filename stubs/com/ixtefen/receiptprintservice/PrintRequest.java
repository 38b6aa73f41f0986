package com.ixtefen.receiptprintservice;

/**
 * Stand-in for the in-house receipt print service's print request: which printer a print goes
 * to, whether it is really printed (not a preview), whether it is a kitchen ticket, and the
 * printer's speed mode.
 */
public abstract class PrintRequest {
    public final String deviceName;
    public final boolean isPrint;
    public final boolean isKitchen;
    private boolean highSpeed;

    protected PrintRequest(String deviceName, boolean isPrint, boolean isKitchen) {
        this.deviceName = deviceName;
        this.isPrint = isPrint;
        this.isKitchen = isKitchen;
    }

    public void setHighSpeed(boolean highSpeed) {
        this.highSpeed = highSpeed;
    }

    public boolean isHighSpeed() {
        return highSpeed;
    }

    /** Whether the printer may take longer than usual to answer. */
    public boolean needsLongTimeout() {
        return false;
    }
}
