/*
 * App ids as integers: APP_OCHA is 1, APP_MOBILE is 2 and APP_MANAGER is 3.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum ShopeeMetaAppId {
    APP_OCHA(1),
    APP_MOBILE(2),
    APP_MANAGER(3);

    public final int id;

    ShopeeMetaAppId(int id) {
        this.id = id;
    }
}
