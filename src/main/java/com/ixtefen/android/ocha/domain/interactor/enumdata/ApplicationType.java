/*
 * Gives three application kinds fixed integer ids, 1 to 3, held in id.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum ApplicationType {
    APP_OCHA_APP(1),
    APP_OCHA_MOBILE(2),
    APP_OCHA_MANAGER(3);

    public final int id;

    ApplicationType(int id) {
        this.id = id;
    }
}
