/*
 * Holds the body for checking an online payment: the order payment method cid and an integer
 * payment type, both sent under snake_case keys.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class OnlinePaymentCheckRequestModel(
    @SerializedName("order_payment_method_cid")
    private var paymentMethodCid: String,
    @SerializedName("payment_type")
    private var paymentType: Int,
) {
    override fun toString(): String {
        return "OnlinePaymentCheckRequestModel(paymentMethodCid=$paymentMethodCid, paymentType=$paymentType)"
    }
}
