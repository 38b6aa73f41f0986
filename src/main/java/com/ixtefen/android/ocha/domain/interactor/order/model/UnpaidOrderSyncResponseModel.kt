/*
 * Holds an unpaid order sync reply as an ApiResponse, with the page result and the order packs.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import base.ApiResponse
import com.google.gson.annotations.SerializedName

data class UnpaidOrderSyncResponseModel(
    @SerializedName("page")
    var page: UnpaidOrderSyncPageResult,
    @SerializedName("order_packs")
    var orderPacks: List<OrderPack>?
) : ApiResponse() {
    override fun toString(): String {
        // Logs orderPacks under the label orderDataPacks.
        return "UnpaidOrderSyncResponseModel(page=$page, orderDataPacks=$orderPacks)"
    }
}
