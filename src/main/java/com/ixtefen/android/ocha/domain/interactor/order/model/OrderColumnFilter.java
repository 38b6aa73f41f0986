/*
 * Gson-mapped list filters for an order list request, one list each for status, dine type, payment
 * type, payment status and refund status codes, plus user ids and order ids.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderColumnFilter {
    @SerializedName("status_list")
    public List<Integer> statusList;

    @SerializedName("dine_type_list")
    public List<Integer> dineTypeList;

    @SerializedName("payment_type_list")
    public List<Integer> paymentTypeList;

    @SerializedName("payment_status_list")
    public List<Integer> paymentStatusList;

    @SerializedName("refund_status_list")
    public List<Integer> refundStatusList;

    @SerializedName("uid_list")
    public List<Long> uidList;

    @SerializedName("order_id_list")
    public List<Long> orderIdList;
}
