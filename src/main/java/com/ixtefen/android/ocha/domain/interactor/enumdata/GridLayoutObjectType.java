/*
 * Kinds of object a grid layout cell can hold, each with an integer id from 0 to 4.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum GridLayoutObjectType {
    GRID_NA(0),
    GRID_ITEM(1),
    GRID_DISCOUNT(2),
    GRID_EXTRA_FEE(3),
    GRID_PAGE_NAME(4);

    public final int id;

    GridLayoutObjectType(int id) {
        this.id = id;
    }
}
