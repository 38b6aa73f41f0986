/*
 * Order tax line with a tax client id, name, percent, price and tax type codes and per-item tax
 * entries; it can be built from a Tax. The getters map the stored codes to TaxPriceType and
 * TaxType values and fall back to the NA constants for unmatched codes.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;
import com.google.gson.annotations.SerializedName;
import tax.Tax;

import java.math.BigDecimal;
import java.util.List;

public class OrderTax extends OrderBase {

    @SerializedName("tax_cid")
    public String taxId;

    @SerializedName("name")
    public String name;

    @SerializedName("percent")
    public BigDecimal percent;

    @SerializedName("price_type")
    public int priceType;

    @SerializedName("tax_type")
    public int taxType;


    @SerializedName("item_taxes")
    public List<ItemTax> itemTaxes;

    public OrderTax() {
    }


    public TaxPriceType getPriceType() {
        if (priceType == TaxPriceType.PRICE_ADD.id) {
            return TaxPriceType.PRICE_ADD;

        } else if (priceType == TaxPriceType.PRICE_INCLUDED.id) {
            return TaxPriceType.PRICE_INCLUDED;

        } else {
            return TaxPriceType.PRICE_NA;
        }
    }

    /**
     * VAT is not tested here, so unless its id equals a tested one, a VAT code maps to TAX_NA
     * while isNormalOrVat accepts it.
     */
    public TaxType getTaxType() {
        if (taxType == TaxType.TAX_NORMAL.id) {
            return TaxType.TAX_NORMAL;

        } else if (taxType == TaxType.TAX_SERVICE_CHARGE.id) {
            return TaxType.TAX_SERVICE_CHARGE;

        } else {
            return TaxType.TAX_NA;
        }
    }

    /**
     * The Tax pricingMode becomes the price type code; itemTaxes and the inherited status stay
     * unset.
     */
    public OrderTax(Tax tax) {
        this.taxId = tax.clientId;
        this.name = tax.name;
        this.percent = tax.percent;
        this.priceType = tax.pricingMode;
        this.taxType = tax.taxType;
    }

    public boolean isServiceCharge() {
        return taxType == TaxType.TAX_SERVICE_CHARGE.id;
    }

    public boolean isNormalOrVat() {
        return taxType == TaxType.TAX_NORMAL.id || taxType == TaxType.VAT.id;
    }
}
