package setting;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the shop's settings; version is the one the app holds.
 */
public class SettingRequest {
    @SerializedName("version")
    public long version;

    public SettingRequest(long version) {
        this.version = version;
    }
}
