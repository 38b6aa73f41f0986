/*
 * Gson-mapped login reply holding user, shop, device and session ids, a LoginToken, an optional
 * store chain and a login state. The helpers combine storeChain, userRole and _loginState, so the
 * login state must be set before getActiveShopId or needsBranchSelection give a branch-aware
 * answer.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import base.ApiResponse;
import app.chain.ChainInfo;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.google.gson.annotations.SerializedName;
import app.subscription2.DeviceStatusData;
import app.subscription2.FreeTrialData;
import app.subscription2.SubscriptionV2Data;

public class GetLoginTokenResponseModel extends ApiResponse {

    /**
     * The ids are the ints kept in _loginState; setLoginState(int) accepts any int, and any value
     * other than 0 acts as a selected branch.
     */
    public enum LoginState {
        WITHOUT_SELECTED_BRANCH(0),
        WITH_SELECTED_BRANCH(1);

        final int id;

        private LoginState(int id) {
            this.id = id;
        }
    }

    @SerializedName("full_name")
    public String fullName;

    @SerializedName("uid")
    public long uid;

    @SerializedName("token")
    public LoginToken token;

    @SerializedName("session_id")
    public long sessionId;

    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("device_id")
    public long deviceId;

    @SerializedName("shop_device_id")
    public long shopDeviceId;

    @SerializedName("user_role")
    public int userRole;//UserRole int

    @SerializedName("_user_name")
    public String userName;

    @SerializedName("owner_mobile_number")
    public String ownerMobileNumber;

    @SerializedName("_login_state")
    private int _loginState = LoginState.WITHOUT_SELECTED_BRANCH.id;

    @SerializedName("store_chain")
    public ChainInfo storeChain;

    /**
     * Gson skips transient fields, so these stay null after parsing until other code fills them.
     */
    public transient SubscriptionV2Data subscription;
    public transient DeviceStatusData hardwareRental;
    public transient FreeTrialData freeTrial;

    @SerializedName("login_time_ms")
    public long loginTimeMs;

    /**
     * Uses the chain id when a chain with a nonzero id is present, otherwise prefixes the shop id:
     * chainId 7 gives "7", no chain with shopId 42 gives "chain_42".
     */
    public String getChainKey() {
        if (storeChain != null && storeChain.chainId != 0) {
            return String.valueOf(storeChain.chainId);
        }

        return "chain_" + shopId;
    }

    /**
     * Before a branch is chosen this is 0, e.g. shopId 42 with state 0 gives 0 and with state 1
     * gives 42.
     */
    public long getActiveShopId() {
        return _loginState == LoginState.WITHOUT_SELECTED_BRANCH.id ? 0 : shopId;
    }

    public int getLoginState() {
        return _loginState;
    }

    public boolean isChainAccount() {
        return storeChain != null;
    }

    public boolean isChainOwner() {
        return userRole == UserRoleType.CHAIN_OWNER.id && storeChain != null;
    }

    public boolean needsBranchSelection() {
        return userRole == UserRoleType.CHAIN_OWNER.id && storeChain != null
                && _loginState == LoginState.WITHOUT_SELECTED_BRANCH.id;
    }

    public void setLoginState(int state) {
        _loginState = state;
    }

    public void setLoginState(LoginState state) {
        _loginState = state.id;
    }

}
