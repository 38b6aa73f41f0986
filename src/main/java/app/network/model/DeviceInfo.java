/*
 * Gson model holding one device's client IP from the client_ip field.
 */
package app.network.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("client_ip")
    public String clientIp;
}
