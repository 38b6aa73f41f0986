package com.ixtefen.android.ocha.framework.service.login;

import com.ixtefen.android.ocha.domain.interactor.login.model.AppVersionInfo;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionCheckRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The app version check: the server answers the support status of the sent version and the newer
 * releases.
 */
public interface VersionCheckService {
    @POST("/api/client/version/check/")
    Observable<AppVersionInfo> appVersionCheck(@Body VersionCheckRequest request);
}
