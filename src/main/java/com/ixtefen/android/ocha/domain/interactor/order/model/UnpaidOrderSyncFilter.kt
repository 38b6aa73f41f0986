/*
 * Filters an unpaid order sync by device id and a list of cart cids.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class UnpaidOrderSyncFilter(
    @SerializedName("device_id")
    private val deviceId: Long?,
    @SerializedName("cart_cids")
    private val cartIds: List<String>
) {
    override fun toString(): String {
        return "UnpaidOrderSyncFilter(deviceId=$deviceId, cartIds=$cartIds)"
    }
}
