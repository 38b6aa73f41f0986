package com.ixtefen.receiptprintservice;

/**
 * Stand-in for the in-house receipt print service's request to a USB printer.
 */
public class UsbPrintRequest extends PrintRequest {
    public final String usbAddress;
    public final int vendorId;
    public final int productId;

    public UsbPrintRequest(String deviceName, String usbAddress, int vendorId, int productId, boolean isPrint,
                           boolean isKitchen) {
        super(deviceName, isPrint, isKitchen);
        this.usbAddress = usbAddress;
        this.vendorId = vendorId;
        this.productId = productId;
    }
}
