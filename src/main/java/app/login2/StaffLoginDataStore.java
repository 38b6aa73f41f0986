package app.login2;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginCredentialsModel;

/**
 * The staff login details kept on the device: the user name last used with an owner mobile, the
 * password hash for signing in again, and the credentials for an offline login.
 */
public interface StaffLoginDataStore {
    void refreshPassword(String uidPhone, String staffPhone, String password);

    void saveCredentials(String uid, String staffPhoneRef, String passwordHash, String skey, GetLoginTokenResponseModel model);

    void saveUsername(String uidPhone, String staffPhone);

    /** Keeps the password hash and the user name of a login that the server accepted. */
    void saveLogin(String uidPhone, String staffPhone, String password);

    LoginCredentialsModel getCredentials(String skey, String uid, String password);

    String getPasswordHash(String skey, String uid);

    String getUsername(String skey);

    default String getCachedUserName(String ownerMobile) {
        return getUsername(ownerMobile);
    }

    default void saveCredentials(String ownerMobile, String userName) {
        saveUsername(ownerMobile, userName);
    }

    default String encryptPassword(String ownerMobile, String userName) {
        return getPasswordHash(ownerMobile, userName);
    }

    default LoginCredentialsModel findCredentials(String ownerMobile, String userName, String password) {
        return getCredentials(ownerMobile, userName, password);
    }

    default void updateCredentials(String ownerMobile, String userName, String password) {
        saveLogin(ownerMobile, userName, password);
    }
}
