/*
 * Push token states with integer ids: valid is 1 and invalid is 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum MobileAppPushTokenStatus {
    STATUS_VALID(1),
    STATUS_INVALID(2);

    public final int id;

    MobileAppPushTokenStatus(int id) {
        this.id = id;
    }
}
