package com.ixtefen.android.ocha.framework.service.version;

import app.batch.CheckZendeVoRequest;

import version.CommonDataResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Both version calls take the same CheckZendeVoRequest body and return CommonDataResponse.
 */
public interface VersionService {
	@POST("/api/version/data/")
	Observable<CommonDataResponse> getDataVersion(@Body CheckZendeVoRequest request);

	@POST("/api/version/commondata/")
	Observable<CommonDataResponse> getCommonDataVersion(@Body CheckZendeVoRequest request);
}
