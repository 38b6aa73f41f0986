/*
 * Free-trial settings read from JSON keys duration and enabled, both nullable.
 */
package app.config3

import com.google.gson.annotations.SerializedName

data class FreeTrialConfig(
    @SerializedName("duration") val duration: Int? = 14,
    @SerializedName("enabled")  val enabled: Boolean? = true
)
