/*
 * Persists staff login data in a GCache as byte arrays: a JSON credentials record, an encoded
 * password, and the last staff phone per uid. Reads check a supplied password by hashing it with
 * the stored salt and comparing the result to the stored final hash before returning or refreshing
 * anything. Store and parse errors are logged and swallowed. A failed write therefore acts as a
 * no-op, and a failed read returns null.
 */
package app.login;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginCredentialsModel;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException;
import com.google.gson.Gson;

import java.io.IOException;

import cache.GCache;
import app.core.CryptoUtil;
import logging.Logger2;
import app.login2.StaffLoginDataStore;

public class LoginCredentialCache implements StaffLoginDataStore {

	private final GCache store;

	private final Gson gson;

	public LoginCredentialCache(GCache store, Gson gson) {
		this.store = store;
		this.gson = gson;
	}

	@Override
	public void refreshPassword(String uidPhone, String staffPhone, String password) {
		try {
			// The credentials record is only read here. The password entry is rewritten only when
			// the given password, hashed with the record's salt, equals the record's final hash.
			byte[] data = store.get(getCredentialKey(uidPhone, staffPhone));
			if (data != null) {
				LoginCredentialsModel cred = gson.fromJson(new String(data), LoginCredentialsModel.class);
				if (CryptoUtil.hashPassword(password, cred.salt).equals(cred.finalPasswordHash)) {
					try {
						store.put(getPasswordKey(uidPhone, staffPhone), CryptoUtil.encodePassword(password).getBytes());
					} catch (IOException | FileLockedException | InvalidKeyException e) {
						Logger2.logError(e);
					}
				}
			}
		} catch (Exception e) {
			Logger2.logError(e);
		}
	}

	@Override
	public void saveCredentials(String uid, String staffPhoneRef, String passwordHash, String skey, GetLoginTokenResponseModel model) {
		LoginCredentialsModel cred = new LoginCredentialsModel(uid, staffPhoneRef, passwordHash, skey, model);
		try {
			// This uses the same key that getCredentials and refreshPassword read. For example,
			// uid "U1" and staff "Bob" give "U1bob".
			store.put(getCredentialKey(uid, staffPhoneRef), gson.toJson(cred).getBytes());
		} catch (DiskIoOnMainThreadException | IOException | InvalidKeyException | FileLockedException e) {
			Logger2.logError(e);
		}
	}

	@Override
	public void saveLogin(String uidPhone, String staffPhone, String password) {
		try {
			store.put(getPasswordKey(uidPhone, staffPhone), CryptoUtil.encodePassword(password).getBytes());
		} catch (DiskIoOnMainThreadException | IOException | InvalidKeyException | FileLockedException e) {
			Logger2.logError(e);
		}
		// This runs even if the password write above failed, because that failure is only logged.
		saveUsername(uidPhone, staffPhone);
	}

	@Override
	public void saveUsername(String uidPhone, String staffPhone) {
		try {
			store.put(getUsernameKey(uidPhone), staffPhone.getBytes());
		} catch (DiskIoOnMainThreadException | IOException | InvalidKeyException | FileLockedException e) {
			Logger2.logError(e);
		}
	}

	@Override
	public LoginCredentialsModel getCredentials(String skey, String uid, String password) {
		try {
			// The first argument forms the key prefix and the second is lowercased, which matches
			// the uid and staffPhoneRef order used by saveCredentials. The method returns null
			// when nothing is stored, when the password does not match, or when reading or parsing
			// throws.
			byte[] data = store.get(getCredentialKey(skey, uid));
			if (data != null) {
				LoginCredentialsModel cred = gson.fromJson(new String(data), LoginCredentialsModel.class);

				if (CryptoUtil.hashPassword(password, cred.salt).equals(cred.finalPasswordHash)) {
					return cred;
				}
			}
		} catch (Exception e) {
			Logger2.logError(e);
		}

		return null;
	}

	@Override
	public String getPasswordHash(String skey, String uid) {
		try {
			byte[] data = store.get(getPasswordKey(skey, uid));
			if (data != null) {
				String hash = new String(data);

				return hash;
			}
		} catch (Exception e) {
			Logger2.logError(e);
		}

		return null;
	}

	@Override
	public String getUsername(String skey) {
		try {
			byte[] data = store.get(getUsernameKey(skey));
			if (data != null) {
				String staffPhone = new String(data);

				return staffPhone;
			}
		} catch (DiskIoOnMainThreadException e) {
			Logger2.logError(e);
		}

		return null;
	}

	private String getCredentialKey(String uid, String staffPhone) {
		// Only the staff part is lowercased. "U1" with "BOB" and "U1" with "bob" share one key,
		// while uids that differ in case do not.
		return uid + staffPhone.toLowerCase();
	}

	private String getPasswordKey(String uidPhone, String staffPhone) {
		// The composition matches the credential key behind a fixed prefix, for example
		// "PWDMD5_U1bob", so both entries can exist for one staff member.
		return "PWDMD5_" + uidPhone + staffPhone.toLowerCase();
	}

	private String getUsernameKey(String uidPhone) {
		// The key uses the uid alone, so each uid keeps one username and a later saveUsername
		// replaces it.
		return "USERNAME_" + uidPhone;
	}
}
