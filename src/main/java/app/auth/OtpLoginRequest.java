/*
 * Gson body for a one-time-code login that sends the code hash, data key, login mode and device
 * data.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class OtpLoginRequest {
    @SerializedName("otp_hash")
    public String otpHash;

    @SerializedName("data_key")
    public String dataKey;

    @SerializedName("login_mode")
    public int loginMode;

    @SerializedName("device_data")
    public DeviceData deviceData;
}
