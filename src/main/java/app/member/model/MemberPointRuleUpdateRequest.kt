/*
 * Request body for updating member point rules; only objectRules can be reassigned after
 * construction, while the other three parts are fixed.
 */
package app.member.model

import com.google.gson.annotations.SerializedName

internal data class MemberPointRuleUpdateRequest(
    @SerializedName("pay_reward") private val payReward: OrderExtra? = null,
    @SerializedName("redeem_for_money") private val redeemForMoney: OrderCourse? = null,
    @SerializedName("signup_reward") private val signupReward: MemberPointRuleSignupReward? = null,
    @SerializedName("object_rules") var objectRules: MutableList<MemberPointObject>? = null
)
