/*
 * Gson model naming one device (key, name, serial number and type) that is nested in both login
 * request bodies.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class DeviceData {
    @SerializedName("key")
    public String key;

    @SerializedName("name")
    public String name;

    @SerializedName("sn")
    public String serialNumber;

    @SerializedName("device_type")
    public int deviceType;
}
