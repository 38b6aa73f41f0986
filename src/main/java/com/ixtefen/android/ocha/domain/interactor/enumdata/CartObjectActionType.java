/*
 * Gives four cart object actions fixed integer ids, 1 to 4, held in id.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum CartObjectActionType {
    CART_OBJECT_ACTION_DELETE_CART(1),
    CART_OBJECT_ACTION_DELETE_ITEM(2),
    CART_OBJECT_ACTION_RETURN_ITEM(3),
    CART_OBJECT_ACTION_REDUCE_WEIGHT(4);

    /**
     * Each id is set per constant, so it does not depend on declaration order.
     */
    public final int id;

    CartObjectActionType(int id) {
        this.id = id;
    }
}
