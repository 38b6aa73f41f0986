/*
 * Carries the body of a BsC payment request; Gson writes each private field under the snake_case
 * key set by its SerializedName annotation.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class BsCPaymentRequestModel(
    @SerializedName("order_payment_method_cid")
    private var paymentMethodCid: String,
    @SerializedName("payment_amount")
    private var paymentAmount: BigDecimal,
    @SerializedName("buyer_code")
    private var buyerCode: String
) {
    override fun toString(): String {
        // Overrides the generated toString so that log text uses the short labels opmCid, amount
        // and code.
        return "BsCPaymentRequestModel(opmCid=$paymentMethodCid, amount=$paymentAmount, code=$buyerCode)"
    }
}
