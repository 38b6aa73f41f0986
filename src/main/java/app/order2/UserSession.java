package app.order2;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;

import java.util.UUID;

/**
 * The signed-in user's session: the login reply from the server (user, shop, device, role) and
 * the values taken while signed in. One instance per sign-in; the static methods read the current
 * one, under the several names their callers use.
 */
public final class UserSession {
    private static volatile UserSession current = new UserSession(null);
    private static volatile ApplicationType applicationType = ApplicationType.APP_OCHA_MOBILE;

    private volatile GetLoginTokenResponseModel login;
    private volatile long shopId;
    private volatile String staffName;
    private volatile boolean offlineLogin;
    private volatile String mobile;
    private volatile String password;

    private UserSession(GetLoginTokenResponseModel login) {
        this.login = login;
        this.shopId = login != null ? login.shopId : 0;
    }

    /** Owners of a shop or of a chain, as opposed to its staff. */
    public boolean isOwner() {
        UserRoleType role = getUserRole();
        return role == UserRoleType.SHOP_OWNER || role == UserRoleType.CHAIN_OWNER;
    }

    /** Starts a new session for a sign-in. */
    public static void saveLogin(GetLoginTokenResponseModel model) {
        current = new UserSession(model);
    }

    /** Takes a fresh login reply for the signed-in user (a sign-in again in the background). */
    public static void setLoginResponse(GetLoginTokenResponseModel model) {
        current.login = model;
        current.shopId = model.shopId;
        current.offlineLogin = false;
    }

    public static void clear() {
        current = new UserSession(null);
    }

    public static UserSession current() {
        return current;
    }

    public static UserSession getUser() {
        return current;
    }

    public static UserSession getCurrentUser() {
        return current;
    }

    /** The login reply of the current sign-in, null when signed out. */
    public static GetLoginTokenResponseModel getLoginResponse() {
        return current.login;
    }

    public static boolean isValid() {
        return current.login != null;
    }

    public static boolean isLoggedIn() {
        return current.login != null;
    }

    public static boolean isOfflineLogin() {
        return current.offlineLogin;
    }

    public static void setShopId(long shopId) {
        current.shopId = shopId;
    }

    public static void saveShopId(long shopId) {
        current.shopId = shopId;
    }

    public static long getShopId() {
        return current.shopId;
    }

    /** The shop the session belongs to, under the names the session refresh calls use. */
    public static long getExpiryTime() {
        return getShopId();
    }

    public static long currentTime() {
        return getShopId();
    }

    public static long getSessionExpiry() {
        return getShopId();
    }

    public static long getUserId() {
        GetLoginTokenResponseModel model = current.login;
        return model != null ? model.uid : 0;
    }

    public static long getUid() {
        return getUserId();
    }

    public static long userId() {
        return getUserId();
    }

    public static long uid() {
        return getUserId();
    }

    public static long currentUserId() {
        return getUserId();
    }

    public static long getLoginUserId() {
        return getUserId();
    }

    public static long getCurrentUserCid() {
        return getUserId();
    }

    public static long getOperatorCid() {
        return getUserId();
    }

    public static long getMerchantId() {
        return getUserId();
    }

    public static long getStaffId() {
        return getUserId();
    }

    public static long getCurrentStaffId() {
        return getUserId();
    }

    public static long getDeviceId() {
        GetLoginTokenResponseModel model = current.login;
        return model != null ? model.deviceId : 0;
    }

    public static long deviceId() {
        return getDeviceId();
    }

    public static long deviceNumber() {
        return getDeviceId();
    }

    public static UserRoleType getUserRole() {
        GetLoginTokenResponseModel model = current.login;
        if (model != null) {
            for (UserRoleType role : UserRoleType.values()) {
                if (role.id == model.userRole) {
                    return role;
                }
            }
        }
        return null;
    }

    public static UserRoleType getRole() {
        return getUserRole();
    }

    public static UserRoleType getRoleType() {
        return getUserRole();
    }

    public static String getOwnerMobile() {
        GetLoginTokenResponseModel model = current.login;
        return model != null ? model.ownerMobileNumber : null;
    }

    public static String getShopIdentifier() {
        return getOwnerMobile();
    }

    public static String getMobile() {
        return current.mobile != null ? current.mobile : getOwnerMobile();
    }

    public static String getPassword() {
        return current.password;
    }

    public static void setStaffName(String name) {
        current.staffName = name;
    }

    public static String getWaiterName() {
        GetLoginTokenResponseModel model = current.login;
        return current.staffName != null ? current.staffName : model != null ? model.fullName : null;
    }

    public static String getShopName() {
        GetLoginTokenResponseModel model = current.login;
        return model != null ? model.fullName : null;
    }

    /** Per shop and user, for preferences that belong to one sign-in. */
    public static String getSessionKey() {
        return getShopId() + "_" + getUserId();
    }

    /** A new id for a record made on this device (order, payment, print job). */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    public static String newClientId() {
        return generateId();
    }

    public static String generateClientId() {
        return generateId();
    }

    public static String getSessionId() {
        return generateId();
    }

    public static String getJobId() {
        return generateId();
    }

    public static void setApplicationType(ApplicationType type) {
        applicationType = type;
    }

    public static ApplicationType appType() {
        return applicationType;
    }
}
