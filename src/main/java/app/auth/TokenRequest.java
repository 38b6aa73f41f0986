/*
 * Gson body for a token request that is filled entirely by its constructor.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

import app.batch.ServerUrls;

public class TokenRequest {
    @SerializedName("account")
    public String account;

    @SerializedName("token_id")
    public long tokenId;

    @SerializedName("client_type")
    public int clientType;

    @SerializedName("client_version")
    public int clientVersion;

    @SerializedName("account_type")
    public int accountType;

    @SerializedName("auth_type")
    public int authType;

    /**
     * The numeric account id is sent as its decimal string, so 42 becomes "42"; client type and
     * version are copied from ServerUrls, and auth type 1 differs from the 0 that AuthRequest uses
     * by default.
     */
    public TokenRequest(long accountId, long tokenId) {
        this.account = String.valueOf(accountId);
        this.tokenId = tokenId;
        this.clientType = ServerUrls.liveEnvIndex;
        this.clientVersion = ServerUrls.airpayEnvIndex;
        this.accountType = 0;
        this.authType = 1;
    }
}
