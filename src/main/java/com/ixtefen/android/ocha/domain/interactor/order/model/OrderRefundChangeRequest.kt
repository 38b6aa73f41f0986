/*
 * Wraps a single OrderRefund under the JSON key refund, which forms a refund change request body.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class OrderRefundChangeRequest(
    @SerializedName("refund")
    private var refund: OrderRefund
) {

    override fun toString(): String {
        return "OrderRefundChangeRequest(refund=$refund)"
    }

}
