/*
 * Holds a signup reward point rule under snake_case JSON keys; built with no arguments, it has
 * zero points and isActive false.
 */
package app.member.model

import base.SyncEntity
import com.google.gson.annotations.SerializedName

data class MemberPointRuleSignupReward(
    @SerializedName("chain_id") private val chainId: Long? = 0,
    @SerializedName("shop_id") private val shopId: Long? = 0,
    @SerializedName("uid") private val uid: Long? = 0,
    @SerializedName("points") private var points: Long? = 0,
    @SerializedName("is_active") private var isActive: Boolean? = false,

    ) : SyncEntity()
