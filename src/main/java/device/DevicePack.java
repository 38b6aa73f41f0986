package device;

import com.google.gson.annotations.SerializedName;

import app.network.model.DeviceInfo;

/**
 * A waiter connected to the host: its address and the device name it logged in with.
 */
public class DevicePack extends DeviceInfo {
    @SerializedName("device")
    public String device;

    public DevicePack(String clientIp, String device) {
        this.clientIp = clientIp;
        this.device = device;
    }
}
