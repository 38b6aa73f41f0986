/*
 * Gson model of receipt and VAT fields that delivery carts and orders map from "extra_foody". All
 * fields are private and the class declares no accessors, so values are reached only through
 * reflection such as Gson.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.common.model;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class DeliveryReceipt extends SyncEntity {

    @SerializedName("fd_order_id")
    private long fdOrderId;

    @SerializedName("fd_serial")
    private String fdSerial;

    @SerializedName("fd_vat_status")
    private int fdVatStatus;

    @SerializedName("fd_vat_company_name")
    private String fdVatCompanyName;

    @SerializedName("fd_vat_tax_number")
    private String fdVatTaxNumber;

    @SerializedName("fd_vat_address")
    private String fdVatAddress;

    @SerializedName("customer_receipt")
    private CustomerReceipt customerReceipt;

    @SerializedName("status")
    private int status;

    @SerializedName("uid")
    private long uid;

    @SerializedName("device_id")
    private long deviceId;

    @SerializedName("client_time")
    private long clientTime;

    /**
     * Nested holder for the "subtotal_total" list, whose untyped elements Gson fills with generic
     * maps, lists, strings or numbers.
     */
    public static final class CustomerReceipt implements Serializable {
        @SerializedName("subtotal_total")
        private List<Object> subTotalTotal;
    }

}
