/*
 * Gson-mapped API reply carrying an Invoice, a first-copy flag and the order's version number.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import base.ApiResponse;
import com.google.gson.annotations.SerializedName;

public class InvoicePrintResponse extends ApiResponse {

    @SerializedName("first_copy")
    public boolean firstCopy;

    @SerializedName("invoice")
    public Invoice invoice;

    @SerializedName("order_version")
    public long orderVersion;
}
