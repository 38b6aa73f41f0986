/*
 * Device status ids held as long rather than int; the single constant uses 0.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum ImsDeviceStatus {
    IMS_STATUS_NA(0L);

    public final long id;

    ImsDeviceStatus(long id) {
        this.id = id;
    }
}
