/*
 * Gson request body holding an encrypted key and encrypted data as strings.
 */
package userdata;

import com.google.gson.annotations.SerializedName;

public class EncryptedRequest {
    @SerializedName("encrypted_key")
    public String encryptedKey;

    @SerializedName("encrypted_data")
    public String encryptedData;
}
