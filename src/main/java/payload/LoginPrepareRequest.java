package payload;

import com.google.gson.annotations.SerializedName;

/**
 * The first login step: the waiter's random key in Base64, and its AccountInfo JSON encrypted
 * with that key, in Base64.
 */
public class LoginPrepareRequest {
    @SerializedName("key")
    private String key;

    @SerializedName("data")
    private String data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setContent(String content) {
        this.data = content;
    }
}
