/*
 * Gson body for a password login; it matches the one-time-code body but adds a branch shop id,
 * which defaults to 0 when left unset.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class PasswordLoginRequest {
    @SerializedName("password_hash")
    public String passwordHash;

    @SerializedName("data_key")
    public String dataKey;

    @SerializedName("login_mode")
    public int loginMode;

    @SerializedName("device_data")
    public DeviceData deviceData;

    @SerializedName("branch_shop_id")
    public long branchShopId;
}
