/*
 * Describes an online payment status update decoded by Gson. It holds an integer status, plain and
 * localized messages, the order id, its OrderPayment method, a receipt number and the amount still
 * to pay. Only the status, order id and payment method are public; the other fields are private.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class OnlinePaymentUpdate(
    @SerializedName("payment_status")
    var paymentStatus: Int,
    @SerializedName("payment_message")
    private var paymentMessage: String,
    @SerializedName("payment_message_localize")
    private var paymentMessageLocalize: String,
    @SerializedName("order_id")
    var orderId: Long,
    @SerializedName("order_payment_method")
    var orderPaymentMethod: OrderPayment,
    @SerializedName("receipt_number_v2")
    private var receiptNumber: String,
    @SerializedName("money_to_pay")
    private var moneyToPay: BigDecimal
) {
    /**
     * Log labels differ from field names: orderId appears as orderCid, and receiptNumber appears
     * as refNumber.
     */
    override fun toString(): String {
        return "OnlinePaymentUpdate(status=$paymentStatus, message=$paymentMessage, messageLocalize=$paymentMessageLocalize, orderCid=$orderId, orderPaymentMethod=$orderPaymentMethod, refNumber=$receiptNumber, amount=$moneyToPay)"
    }
}
