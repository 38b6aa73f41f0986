/*
 * Gives each data version kind its own fixed id, 1 to 19, one per constant in declaration order.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum DataVersionType {
    VER_CATEGORY(1),
    VER_STOCK_UNIT(2),
    VER_ITEM(3),
    VER_DISCOUNT(4),
    VER_EXTRA_FEE(5),
    VER_GRID_LAYOUT(6),
    VER_TAX(7),
    VER_SETTING(8),
    VER_PRINTER(9),
    VER_ORDER(10),
    VER_CART(11),
    VER_MODIFIER(12),
    VER_INGREDIENT(13),
    VER_INGREDIENT_STOCK(14),
    VER_TABLE(15),
    VER_PRINTING_LOG(16),
    VER_MEMBER_RULE(17),
    VER_MEMBER_POINT(18),
    VER_STAFF(19);

    /**
     * Each id is set per constant, so adding a constant in the middle of the list does not
     * renumber the others.
     */
    public final int id;

    DataVersionType(int id) {
        this.id = id;
    }
}
