package discount;

import com.google.gson.annotations.SerializedName;

/**
 * The push token upload body: the device's token with the shop, user, app and device it belongs
 * to, and whether it is valid.
 */
public class Discount {
    @SerializedName("token")
    public String token;

    @SerializedName("uid")
    public long userId;

    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("app_id")
    public int appId;

    @SerializedName("device_key")
    public String deviceKey;

    @SerializedName("app_version")
    public int appVersion;

    @SerializedName("status")
    public int status;
}
