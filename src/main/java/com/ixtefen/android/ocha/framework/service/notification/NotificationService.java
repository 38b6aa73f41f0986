/*
 * Single Retrofit POST that uploads a push token, sending a Discount body and reading a BaseEntity
 * reply.
 */
package com.ixtefen.android.ocha.framework.service.notification;

import app.base.BaseEntity;
import discount.Discount;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface NotificationService {
    @POST("/api/mobile/push/token/update/")
    Observable<BaseEntity> uploadPushToken(@Body Discount request);
}
