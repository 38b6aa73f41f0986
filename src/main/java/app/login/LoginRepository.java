/*
 * Turns login inputs into PasswordLoginRequest objects that carry derived hashes and device
 * details, then sends them through LoginService. Password and token logins differ in how the hash
 * and data key are derived, in login mode, and in whether a branch id is set. Login and logout
 * calls are wrapped by NetworkUtil.applyNetworkRetry, while ping is returned unwrapped.
 */
package app.login;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.ServerTimeResponseModel;
import com.ixtefen.android.ocha.framework.service.login.LoginMode;
import com.ixtefen.android.ocha.framework.service.login.LoginService;

import java.util.Arrays;

import base.ApiResponse;

import app.auth.DeviceData;
import app.auth.PasswordLoginRequest;
import app.core.CryptoUtil;
import app.core.DeviceInfo;
import app.core.NetworkUtil;
import app.printer2.SunmiUtil;
import rx.Observable;

public class LoginRepository implements auth.LoginRepository {
	private LoginService loginService;
	public LoginRepository(LoginService loginService){
		this.loginService = loginService;

	}
	@Override
	public Observable<GetLoginTokenResponseModel> loginWithPasswordHash(String passwordHash, String salt, String finalSalt) {
		PasswordLoginRequest request = new PasswordLoginRequest();

		// The data key comes from two digest rounds: digest passwordHash plus salt, convert that
		// to hex, append finalSalt, and digest again. Only the first 16 bytes of the result are
		// sent. The passwordHash itself is sent encoded, as given.
		byte[] fd = CryptoUtil.digest(CryptoUtil.toHex(CryptoUtil.digest(passwordHash + salt)) + finalSalt);

		request.passwordHash = CryptoUtil.encode(passwordHash.getBytes());
		request.dataKey = CryptoUtil.encode(Arrays.copyOfRange(fd, 0, 16));
		request.loginMode = LoginMode.LOGIN_NORMAL.getIntValue();
		request.deviceData = new DeviceData();
		request.deviceData.key = DeviceInfo.getDeviceKey();
		request.deviceData.name = DeviceInfo.getDeviceModel();
		request.deviceData.serialNumber = SunmiUtil.getSerialNumber();
		request.deviceData.deviceType = DeviceInfo.getDeviceTypeId();
		return NetworkUtil.applyNetworkRetry(loginService.passwordLogin(request));
	}

	@Override
	public Observable<GetLoginTokenResponseModel> loginWithToken(String uid, String token, long branchId) {
		PasswordLoginRequest request = new PasswordLoginRequest();

		// A single digest of uid plus token supplies both values. The whole digest becomes
		// passwordHash and its first 16 bytes become dataKey.
		byte[] uidAndStaffId = CryptoUtil.digest(uid + token);
		byte[] dateKey = Arrays.copyOfRange(uidAndStaffId, 0, 16);

		request.passwordHash = CryptoUtil.encode(uidAndStaffId);
		request.dataKey = CryptoUtil.encode(dateKey);
		request.loginMode = LoginMode.LOGIN_RECONNECT_AUTO.getIntValue();
		request.deviceData = new DeviceData();
		request.deviceData.key = DeviceInfo.getDeviceKey();
		request.deviceData.name = DeviceInfo.getDeviceModel();
		request.branchShopId = branchId;
		request.deviceData.serialNumber = SunmiUtil.getSerialNumber();
		request.deviceData.deviceType = DeviceInfo.getDeviceTypeId();
		return NetworkUtil.applyNetworkRetry(loginService.tokenLogin(request));
	}

	@Override
	public Observable<GetLoginTokenResponseModel> loginWithPassword(String password, String uid, String token) {
		// The encoded password becomes the hash, uid becomes the first salt, and token becomes the
		// final salt of loginWithPasswordHash.
		return loginWithPasswordHash(CryptoUtil.encodePassword(password), uid, token);
	}

	@Override
	public Observable<ServerTimeResponseModel> ping() {
		return loginService.ping(new Object());
	}

	@Override
	public Observable<ApiResponse> logout() {
		return NetworkUtil.applyNetworkRetry(this.loginService.logout(new Object()));
	}
}
