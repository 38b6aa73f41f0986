/*
 * Gson-mapped free-trial record whose only behaviour is detecting an expiry change against an
 * older record.
 */
package app.subscription2

import com.google.gson.annotations.SerializedName

data class FreeTrialData(
    @SerializedName("expiry")
    private val expiry: Long = 0,
    @SerializedName("add_time")
    private val addTime: Long = 0,
    @SerializedName("upd_time")
    private val updTime: Long = 0,
    @SerializedName("ver_num")
    private val verNum: Long = 0
) {
    /**
     * A missing old record counts as a change.
     */
    fun isExpiryChanged(oldData: FreeTrialData?): Boolean = oldData == null || expiry != oldData.expiry

    companion object {
        private val DEFAULT = FreeTrialData()
    }
}
