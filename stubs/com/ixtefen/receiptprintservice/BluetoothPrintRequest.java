package com.ixtefen.receiptprintservice;

/**
 * Stand-in for the in-house receipt print service's request to a Bluetooth printer by its MAC
 * address.
 */
public class BluetoothPrintRequest extends PrintRequest {
    public final String macAddress;

    public BluetoothPrintRequest(String deviceName, String macAddress, boolean isPrint, boolean isKitchen) {
        super(deviceName, isPrint, isKitchen);
        this.macAddress = macAddress;
    }
}
