/*
 * Sends a version check request built from the live environment index, the app's version code and
 * the caller's data string. It returns the service observable wrapped by
 * NetworkUtil.applyAuthRetry, not by the network retry the login calls use.
 */
package app.login;

import com.ixtefen.android.ocha.domain.interactor.login.model.AppVersionInfo;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionCheckRequest;
import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;

import app.batch.ServerUrls;
import app.core.NetworkUtil;
import auth.ServiceConfig;
import rx.Observable;

public class VersionCheckRepository implements ServiceConfig {
	private VersionCheckService versionCheckService;
	public VersionCheckRepository(VersionCheckService versionCheckService){
		this.versionCheckService = versionCheckService;
	}

	@Override
	public Observable<AppVersionInfo> checkVersion(String data) {
		// Both ServerUrls values are read again on every call.
		VersionCheckRequest versionCheckRequest = new VersionCheckRequest(ServerUrls.liveEnvIndex, ServerUrls.versionCode, data);
		return NetworkUtil.applyAuthRetry(this.versionCheckService.appVersionCheck(versionCheckRequest));
	}
}
