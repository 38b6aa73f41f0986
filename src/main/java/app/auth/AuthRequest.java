/*
 * Gson request body for an account authentication call, carrying the account and shop mobile
 * number; the type fields hold fixed defaults, and the client type and version are read from
 * static ServerUrls fields when each object is built.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

import app.batch.ServerUrls;

public class AuthRequest {

    @SerializedName("auth_type")
    public int authType = 0;

    @SerializedName("account_type")
    public int accountType = 101;

    @SerializedName("client_type")
    public int clientType = ServerUrls.liveEnvIndex;

    @SerializedName("client_version")
    public int clientVersion = ServerUrls.airpayEnvIndex;

    @SerializedName("account")
    public String account;

    @SerializedName("shop_mobile_no")
    public String shopMobileNo;

    /**
     * The shop mobile number comes first and the account second, the reverse of the field order,
     * so callers must not swap the two strings.
     */
    public AuthRequest(String shopMobileNo, String account) {
        this.account = account;
        this.shopMobileNo = shopMobileNo;
    }
}
