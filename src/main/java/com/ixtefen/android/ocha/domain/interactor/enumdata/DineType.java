/*
 * Dine types with fixed integer ids: DINE_NA is 0, DINE_IN is 1 and TAKE_AWAY is 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum DineType {
    DINE_NA(0),
    DINE_IN(1),
    TAKE_AWAY(2);

    public final int id;

    DineType(int id) {
        this.id = id;
    }
}
