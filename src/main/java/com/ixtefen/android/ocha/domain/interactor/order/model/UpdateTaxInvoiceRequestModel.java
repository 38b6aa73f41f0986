package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

/**
 * A waiter's request that the host have the cloud issue a tax invoice; the host reads it under
 * the name orderIds.
 */
public class UpdateTaxInvoiceRequestModel {
    @SerializedName("invoice")
    public Invoice invoice;

    public Invoice getOrderIds() {
        return invoice;
    }
}
