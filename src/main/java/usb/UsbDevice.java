package usb;

/**
 * A USB printer remembered by its vendor and product ids.
 */
public class UsbDevice {
    public final int vendorId;
    public final int productId;

    public UsbDevice(int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }
}
