/*
 * Notification message purposes by integer id; the one constant declared is 1.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum NotificationMessagePurpose {
    NOTIFICATION_MESSAGE_PURPOSE_GET_LOG(1);

    public final int id;

    NotificationMessagePurpose(int id) {
        this.id = id;
    }
}
