/*
 * Ingredient usage object types; the only constant, IngredientUsage_MOD_OPT, carries id 2.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum IngredientUsageObjectType {
    IngredientUsage_MOD_OPT(2);

    public final int id;

    IngredientUsageObjectType(int id) {
        this.id = id;
    }
}
