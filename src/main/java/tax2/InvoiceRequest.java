/*
 * Invoice details for an order payment, mapped by Gson: issue target, invoice type, buyer identity
 * and contact fields, order references, series and template code.
 */
package tax2;

import com.google.gson.annotations.SerializedName;

import base.ApiResponse;

public class InvoiceRequest extends ApiResponse {
    /**
     * A plain int code whose meaning is not fixed here; if the JSON omits it, it stays 0.
     */
    @SerializedName("issue_to")
    public int issueTo;
    @SerializedName("invoice_type")
    public String invoiceType;
    @SerializedName("buyer_name")
    public String buyerName;
    @SerializedName("buyer_tax_id")
    public String buyerTaxId;
    @SerializedName("buyer_address")
    public String buyerAddress;
    @SerializedName("buyer_email")
    public String buyerEmail;
    @SerializedName("buyer_phone")
    public String buyerPhone;
    @SerializedName("order_payment_cid")
    public String orderPaymentCid;
    @SerializedName("order_cid")
    public String orderCid;
    @SerializedName("invoice_series")
    public String invoiceSeries;
    @SerializedName("template_code")
    public String templateCode;
}
