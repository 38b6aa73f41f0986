/*
 * Gson-mapped shop subscription record that checks whether it differs from an earlier record in
 * subscriptionRequired, expiry or gracePeriodEnd.
 */
package app.subscription2

import com.google.gson.annotations.SerializedName

class SubscriptionV2Data {
    @SerializedName("shop_id")
    private var shopId: Long = 0

    @SerializedName("subscription_required")
    private var subscriptionRequired: Boolean = false

    @SerializedName("expiry")
    private var expiry: Long = 0

    @SerializedName("grace_period_end")
    private var gracePeriodEnd: Long = 0

    @SerializedName("expiry_warning_start")
    private var expiryWarningStart: Long = 0

    @SerializedName("add_time")
    private var addTime: Long = 0

    @SerializedName("upd_time")
    private var updTime: Long = 0

    @SerializedName("ver_num")
    private var verNum: Long = 0

    @SerializedName("enabled")
    private var enabled: Boolean = false

    @SerializedName("shop_name")
    private var shopName: String? = null

    /**
     * Unlike the device and free-trial checks, a null previous record returns false, not true.
     * Other fields such as enabled, shopName and the version numbers are not compared, so a change
     * only there is reported as no change.
     */
    fun isSubscriptionChanged(subscriptionV2Data: SubscriptionV2Data?): Boolean {
        return subscriptionV2Data != null &&
                (subscriptionRequired != subscriptionV2Data.subscriptionRequired ||
                        expiry != subscriptionV2Data.expiry || gracePeriodEnd != subscriptionV2Data.gracePeriodEnd)
    }

    companion object {
        private val DEFAULT = SubscriptionV2Data()
    }
}
