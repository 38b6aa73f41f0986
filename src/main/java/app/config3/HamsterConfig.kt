/*
 * Mutable sampling and enabled settings under JSON keys sampling and enabled.
 */
package app.config3

import com.google.gson.annotations.SerializedName

data class HamsterConfig(
    @SerializedName("sampling") var sampling: Long? = 10,
    @SerializedName("enabled") var enabled: Boolean? = false
)
