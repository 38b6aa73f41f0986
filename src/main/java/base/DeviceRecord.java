package base;

/**
 * The app type of this install and its cart sync mode; the mode is the load state that
 * DeviceInfo.setRecordStatus sets when a session starts (1) or closes (0).
 */
public class DeviceRecord {
    private final int appType;
    private int status;

    public DeviceRecord(int appType, int status) {
        this.appType = appType;
        this.status = status;
    }

    public int getAppType() {
        return appType;
    }

    public int getCartSyncMode() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
