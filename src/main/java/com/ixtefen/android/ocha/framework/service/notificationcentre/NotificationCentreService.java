/*
 * Single Retrofit POST that fetches notifications for a NotificationRequest; the reply is typed
 * Object and left to callers.
 */
package com.ixtefen.android.ocha.framework.service.notificationcentre;

import notificationcentre.NotificationRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface NotificationCentreService {
    @POST("/api/notification/get/")
    Observable<Object> getNotifications(@Body NotificationRequest request);
}
