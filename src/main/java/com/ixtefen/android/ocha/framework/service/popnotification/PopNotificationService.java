/*
 * Retrofit contract for popup notifications: one POST checks for them and another sends
 * acknowledgements. Both replies are typed Object, so callers parse them.
 */
package com.ixtefen.android.ocha.framework.service.popnotification;

import notification2.PopNotificationAckRequestModel;
import notification2.PopNotificationCheckRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PopNotificationService {

    @POST("/api/popup_notification/check/")
    Observable<Object> getPopNotificationData(@Body PopNotificationCheckRequest request);

    @POST("/api/popup_notification/ack/")
    Observable<Object> uploadPopNotificationAckData(@Body PopNotificationAckRequestModel model);
}
