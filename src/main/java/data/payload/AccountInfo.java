package data.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Who a waiter logs in to the host as, sent inside the prepare-login request. A token login names
 * the host's login token (its id travels where the waiter fills shopId); a password login leaves
 * it 0. The staff member is named by server id.
 */
public class AccountInfo {
    @SerializedName("token_id")
    private long tokenId;

    @SerializedName("shop_identifier")
    private String shopIdentifier;

    @SerializedName("account_id")
    private long accountId;

    @SerializedName("username")
    private String username;

    public long getTokenId() {
        return tokenId;
    }

    public long getShopId() {
        return tokenId;
    }

    public void setShopId(long shopId) {
        this.tokenId = shopId;
    }

    public String getShopIdentifier() {
        return shopIdentifier;
    }

    public void setShopIdentifier(String shopIdentifier) {
        this.shopIdentifier = shopIdentifier;
    }

    public long getAccountId() {
        return accountId;
    }

    public long getServerId() {
        return accountId;
    }

    public void setServerId(long serverId) {
        this.accountId = serverId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
