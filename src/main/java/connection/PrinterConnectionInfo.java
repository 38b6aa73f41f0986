package connection;

/**
 * This device's connection to one printer: whether it is connected and in use, its status
 * (PrinterStatus id), the printer and device it links, and when it last changed.
 */
public class PrinterConnectionInfo {
    public int status;
    public boolean connected;
    public boolean active;
    public boolean enabled;
    public String clientId;
    public String printerClientId;
    public String deviceKey;
    public long updateTime;
}
