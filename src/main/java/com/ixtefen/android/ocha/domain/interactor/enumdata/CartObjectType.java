/*
 * A single cart object kind, item, with the fixed id 1.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum CartObjectType {
    CART_OBJECT_ITEM(1);

    public final int id;

    CartObjectType(int id) {
        this.id = id;
    }
}
