/*
 * Preset pay-reward and redeem-for-money rate lists with untyped elements; each is null unless
 * supplied.
 */
package app.member.model

import base.SyncEntity
import com.google.gson.annotations.SerializedName

data class MemberPresetData(
    @SerializedName("pay_reward_rates") private val payRewardRates: ArrayList<Any>? = null,
    @SerializedName("redeem_for_money_rates") private val redeemForMoneyRates: ArrayList<Any>? = null,
) : SyncEntity()
