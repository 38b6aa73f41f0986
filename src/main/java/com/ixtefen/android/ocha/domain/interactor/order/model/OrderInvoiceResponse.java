/*
 * Gson-mapped API reply that carries a single Invoice on top of ApiResponse.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import base.ApiResponse;
import com.google.gson.annotations.SerializedName;

public class OrderInvoiceResponse extends ApiResponse {

    @SerializedName("invoice")
    public Invoice invoice;
}
