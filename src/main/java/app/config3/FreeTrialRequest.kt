/*
 * Request body carrying a free_trial flag, true unless set otherwise.
 */
package app.config3

import com.google.gson.annotations.SerializedName

data class FreeTrialRequest(
    @SerializedName("free_trial")
    val freeTrial: Boolean = true
)
