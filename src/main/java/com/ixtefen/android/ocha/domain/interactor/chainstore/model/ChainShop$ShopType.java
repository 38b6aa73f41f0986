/*
 * Chain shop kinds, each with a numeric id: NA 0, PRIMARY 1, BRANCH 2.
 */
package com.ixtefen.android.ocha.domain.interactor.chainstore.model;

public enum ChainShop$ShopType {
    NA(0),
    PRIMARY(1),
    BRANCH(2);

    public int id;

    ChainShop$ShopType(int newid) {
        id = newid;
    }

}
