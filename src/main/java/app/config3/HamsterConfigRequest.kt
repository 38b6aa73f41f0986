/*
 * Request body whose performance_monitor field defaults to true when constructed.
 */
package app.config3

import com.google.gson.annotations.SerializedName

data class HamsterConfigRequest(
    @SerializedName("performance_monitor")
    val performanceMonitor: Boolean = true
)
