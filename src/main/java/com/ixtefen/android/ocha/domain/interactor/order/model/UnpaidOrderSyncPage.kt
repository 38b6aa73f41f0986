/*
 * Sets one page of an unpaid order sync: a page size and a server id.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class UnpaidOrderSyncPage(
    @SerializedName("page_size")
    private val pageSize: Int,
    @SerializedName("server_id")
    private val serverId: Long = 0L
) {
    override fun toString(): String {
        return "UnpaidOrderSyncPage(size=$pageSize, serverId=$serverId)"
    }
}
