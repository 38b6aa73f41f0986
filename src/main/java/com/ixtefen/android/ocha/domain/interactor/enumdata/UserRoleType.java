/*
 * User roles by integer id, running from shop owner at 1 to chain owner at 5.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum UserRoleType {
    SHOP_OWNER(1),
    SHOP_MANAGER(2),
    SHOP_STAFF(3),
    SHOP_WAITER(4),
    CHAIN_OWNER(5);

    public final int id;

    UserRoleType(int id) {
        this.id = id;
    }
}
