/*
 * Ties an order to a member and its pay reward; the constructor fields are serialized, while the
 * transient body fields stay local.
 */
package app.member.model

import base.HostEntity
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class OrderMemberData(
    @SerializedName("uid") private val uid: Long?,
    @SerializedName("member_id") val memberId: Long?,
    @SerializedName("client_time") var clientTime: Long?,
    @SerializedName("pay_reward") var payReward: Long?,
    @SerializedName("order_cid") var orderCid: String,
    @SerializedName("status") private val status: Int?
) : HostEntity() {
    /**
     * Gson's default settings leave transient fields out, so amount through timestamp are not read
     * from or written to JSON.
     */
    @Transient
    var amount = BigDecimal.ZERO

    @Transient
    var sequence = 0L

    @Transient
    var label: String? = ""

    @Transient
    var description: String? = ""

    @Transient
    var timestamp: Long? = 0

    /**
     * Body properties are not constructor parameters, so each one is copied by hand after the
     * rebuild.
     */
    fun copy() = OrderMemberData(uid, memberId, clientTime, payReward, orderCid, status).also {
        it.amount = amount
        it.sequence = sequence
        it.label = label
        it.description = description
        it.timestamp = timestamp
    }

    fun updateFrom(dataModel: OrderMemberData) {
        super.mergeHostFrom(dataModel)
        this.payReward = dataModel.payReward
    }
}
