/*
 * Gson-mapped tax invoice record tied to an order and an order payment, holding customer, shop,
 * series and template details, and synced through SyncEntity. updateFrom merges another copy by
 * delegating to SyncEntity.updateIfNewer and then taking that copy's invoice number.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;
import app.order2.TimeUtils;

public class Invoice extends SyncEntity {
    @SerializedName(value = "uid")
    public long uid;
    @SerializedName(value = "order_cid")
    public String orderId;
    @SerializedName(value = "order_payment_cid")
    public String orderPaymentId;
    @SerializedName(value = "tax_invoice_no")
    public String taxInvoiceNo;
    @SerializedName(value = "invoice_series")
    public String invoiceSeries;
    @SerializedName(value = "invoice_type")
    public String invoiceType;
    @SerializedName(value = "device_id")
    public long deviceId;
    @SerializedName(value = "customer_phone")
    public String customerPhone;
    @SerializedName(value = "customer_email")
    public String customerEmail;

    /**
     * Stamped with the current time when the object is built, so a new invoice carries a client
     * time without a caller setting it.
     */
    @SerializedName(value = "client_time")
    public long clientTime = TimeUtils.currentTime();

    @SerializedName(value = "shop_tax_id")
    public String shopTaxId;

    @SerializedName(value = "shop_register_no")
    public String shopRegisterNo;

    @SerializedName(value = "status")
    public int status;

    /**
     * The customer text fields start as empty text on a freshly built invoice.
     */
    @SerializedName(value = "customer_address")
    public String customerAddress = "";

    @SerializedName(value = "customer_tax_id")
    public String customerTaxId = "";

    @SerializedName(value = "customer_name")
    public String customerName = "";

    @SerializedName(value = "customer_branch")
    public String customerBranch = "";

    @SerializedName(value = "template_code")
    public String templateCode;

    @SerializedName(value = "issue_to")
    public int issueTo;


    /**
     * No SerializedName, so Gson maps it under its own field name.
     */
    public boolean originalCopy = false;

    /**
     * A null update is ignored. taxInvoiceNo is assigned after updateIfNewer returns, without any
     * check of its outcome.
     */
    public void updateFrom(Invoice update) {
        if (update == null) {
            return;
        }

        super.updateIfNewer(update);
        taxInvoiceNo = update.taxInvoiceNo;
    }
}
