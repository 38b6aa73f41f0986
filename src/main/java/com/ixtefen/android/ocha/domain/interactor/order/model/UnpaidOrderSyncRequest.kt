/*
 * Combines the page settings and the filter into an unpaid order sync request body, nested under
 * the keys page and filter.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class UnpaidOrderSyncRequest(
    @SerializedName("page")
    private val page: UnpaidOrderSyncPage,
    @SerializedName("filter")
    private val filter: UnpaidOrderSyncFilter
) {
    override fun toString(): String {
        return "UnpaidOrderSyncRequest(page=$page, filter=$filter)"
    }
}
