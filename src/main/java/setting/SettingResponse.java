package setting;

import com.google.gson.annotations.SerializedName;

import app.net.config.ShopSettings;
import base.ApiResponse;

/**
 * The shop's settings and their version on the server.
 */
public class SettingResponse extends ApiResponse {
    @SerializedName("setting")
    public ShopSettings setting;

    @SerializedName("version")
    public long version;
}
