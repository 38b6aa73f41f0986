/*
 * Tax kinds with integer ids 0 to 3, with VAT at 2 and service charge at 3.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum TaxType {
    TAX_NA(0),
    TAX_NORMAL(1),
    VAT(2),
    TAX_SERVICE_CHARGE(3);

    public final int id;

    TaxType(int id) {
        this.id = id;
    }
}
