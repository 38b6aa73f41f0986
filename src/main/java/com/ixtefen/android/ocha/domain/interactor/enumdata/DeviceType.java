/*
 * Device kinds, each carrying a fixed integer id: tablet is 1 and phone is 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum DeviceType {
    DEVICE_TABLET(1),
    DEVICE_PHONE(2);

    public final int id;

    DeviceType(int id) {
        this.id = id;
    }
}
