/*
 * Holds an unpaid order update body: a list of OrderUpdateData entries sent as order_updates, plus
 * an optional receipt count.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class UnpaidOrderUpdateRequestModel(
    @SerializedName("order_updates")
    private val orderDataPacks: List<OrderUpdateData>,
    @SerializedName("receipt_count")
    private val receiptCount: Int?
) {
    override fun toString(): String {
        return "UnpaidOrderUpdateRequestModel(orderDataPacks=${orderDataPacks}, receiptCount=${receiptCount})"
    }
}
