/*
 * Sends a push-token upload through the notification service and wraps the resulting observable
 * with NetworkUtil.applyAuthRetry before returning it.
 */
package notification;

import com.ixtefen.android.ocha.framework.service.notification.NotificationService;

import discount.Discount;
import app.base.BaseEntity;
import app.core.NetworkUtil;

import rx.Observable;

public class PushTokenRepository {
    private NotificationService notificationService;

    public PushTokenRepository(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public Observable<BaseEntity> uploadToken(Discount request) {

        return NetworkUtil.applyAuthRetry(notificationService.uploadPushToken(request));
    }
}
