package bluetooth;

/**
 * A Bluetooth device listed on the printer screens: its name, MAC address, and whether it is the
 * printer this device is connected to.
 */
public class BluetoothDetails {
    public String name;
    public String address;
    public boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
