/*
 * Event wrapping an optional free-trial record from the "free_trial" key.
 */
package app.subscription2

import com.google.gson.annotations.SerializedName

data class FreeTrialUpdatedEvent(
    @SerializedName("free_trial")
    val freeTrialData: FreeTrialData?
)
