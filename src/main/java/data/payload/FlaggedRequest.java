package data.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the host on this device to shut down; the flag tells whether a logout asks it, which the
 * host hands on to its waiters (it reads the flag under the name deviceId).
 */
public class FlaggedRequest {
    @SerializedName("flag")
    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getDeviceId() {
        return flag;
    }
}
