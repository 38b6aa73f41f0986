/*
 * Holds a CsB payment request body made of a payment method cid and an amount, which Gson writes
 * under snake_case keys.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class CsBPaymentRequestModel(
    @SerializedName("order_payment_method_cid")
    private val opmCid: String,
    @SerializedName("payment_amount")
    private val amount: BigDecimal
) {
    override fun toString(): String {
        return "CsBPaymentRequestModel(opmCid=$opmCid, amount=$amount)"
    }
}
