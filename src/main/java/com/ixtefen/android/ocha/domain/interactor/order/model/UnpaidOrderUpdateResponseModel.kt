/*
 * Holds an unpaid order update reply as a SyncResponse, carrying the returned order packs and an
 * optional receipt count.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import base.SyncResponse
import com.google.gson.annotations.SerializedName

data class UnpaidOrderUpdateResponseModel(
    @SerializedName("order_packs")
    var orderPacks: List<OrderPack>, @SerializedName("receipt_count")
    private var receiptCount: Int?
) : SyncResponse() {
    override fun toString(): String {
        return "UnpaidOrderUpdateResponseModel(orderPacks=$orderPacks, receiptCount=$receiptCount)"
    }
}
