package printer;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

/**
 * The cashier printer this device prints bills on: a LAN printer at address:port, a Bluetooth
 * printer at its MAC address, or the built-in Sunmi printer, with its paper width in mm. Kept on
 * the device as JSON.
 */
public class PrinterConfig {
    public String name;
    public String address;
    public int port;
    /** Paper width in mm (58 or 80). */
    public int paperSize = 58;
    /** The id of the connection that the printer service reported on connecting. */
    public String connectionId;
    public boolean isBluetooth;
    public boolean isSunmi;
    public boolean forceReconnect;
    public String connectionInfo;
    public int printerType;
    public int mode = 1;
    public int speedMode;
    /** Whether the bill is cut off after printing, and whether it leaves out the shop's logo. */
    public boolean cutPaper = true;
    public boolean hideLogo;

    public String getHost() {
        return address;
    }

    public int getWidth() {
        return paperSize;
    }

    public void setWidth(int width) {
        paperSize = width;
    }

    /** A Bluetooth printer stays connected to this device; a LAN one is reached per print. */
    public boolean getConnected() {
        return isBluetooth;
    }

    public boolean isCutPaper() {
        return cutPaper;
    }

    public boolean is58mm() {
        return is58mm(paperSize);
    }

    public boolean isNotPreviewMode() {
        return mode != 2;
    }

    public boolean isHighSpeed() {
        return speedMode == 2;
    }

    public static boolean is58mm(int width) {
        return Printer.normalizePaperSize(width) == 1;
    }

    public static boolean isCompactPaper(int paperSize) {
        return is58mm(paperSize);
    }
}
