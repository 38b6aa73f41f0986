/*
 * Order discount line with a name, percent, price and tax type codes and taxed values held as
 * BigDecimal.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;
import app.order2.UserSession;

import java.math.BigDecimal;

public class OrderDiscount extends OrderBase {

    @SerializedName("name")
    public String name;

    @SerializedName("percent")
    public BigDecimal percent;

    @SerializedName("price_type")
    public int priceType;

    @SerializedName("tax_type")
    public int taxType;

    @SerializedName("taxed_value_original")
    public BigDecimal taxedValueOriginal;

    @SerializedName("taxed_value")
    public BigDecimal taxedValue;

    /**
     * Copies the host fields through HostEntity and only then replaces clientId with a fresh one
     * from UserSession, so the copy does not keep the source's client id. Status and every
     * discount field follow; the BigDecimal values are shared, which is harmless because
     * BigDecimal is immutable.
     */
    public void copyAsNew(OrderDiscount orderDiscount) {
        super.copyHostFrom(orderDiscount);
        clientId = UserSession.newClientId();
        status = orderDiscount.status;
        name = orderDiscount.name;
        percent = orderDiscount.percent;
        priceType = orderDiscount.priceType;
        taxType = orderDiscount.taxType;
        taxedValueOriginal = orderDiscount.taxedValueOriginal;
        taxedValue = orderDiscount.taxedValue;
    }
}
