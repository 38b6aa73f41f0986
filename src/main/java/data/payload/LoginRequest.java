package data.payload;

import com.google.gson.annotations.SerializedName;

/**
 * The second login step: the waiter's device name and the hash the host checks (the staff
 * member's final password hash, or the hashed login token).
 */
public class LoginRequest {
    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("password_hash")
    private String passwordHash;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceKey(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPassword(String password) {
        this.passwordHash = password;
    }
}
