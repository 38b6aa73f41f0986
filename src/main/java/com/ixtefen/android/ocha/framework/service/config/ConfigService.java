/*
 * Retrofit calls for app configuration. Three methods post to the same /api/config/ path and all
 * parse an AppConfig, differing only in the body type sent; enum configuration is fetched
 * separately with an EnumConfigVersion.
 */
package com.ixtefen.android.ocha.framework.service.config;

import app.config3.AppConfig;
import app.config3.AppConfigUpdateFlags;
import app.config3.EnumConfigResponse;
import app.config3.EnumConfigVersion;
import app.config3.FreeTrialRequest;
import app.config3.HamsterConfigRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ConfigService {
    @POST("/api/config/") Observable<AppConfig> getFreeTrialConfig(@Body FreeTrialRequest request);
    @POST("/api/config/") Observable<AppConfig> getServiceConfig(@Body AppConfigUpdateFlags request);
    @POST("/api/config/") Observable<AppConfig> getHamsterConfig(@Body HamsterConfigRequest request);
    @POST("/api/enum/config/get") Observable<EnumConfigResponse> getEnumConfig(@Body EnumConfigVersion request);
}
