/*
 * Pairs an OrderPack with a cart deletion flag, serialized under order_pack and to_delete_cart.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class OrderUpdateData(
    @SerializedName("order_pack")
    private val orderDataPack: OrderPack,
    @SerializedName("to_delete_cart")
    private val deleteCart: Boolean = false
) {
    override fun toString(): String {
        return "OrderUpdateData(orderDataPack=${orderDataPack}, deleteCart=${deleteCart})"
    }
}
