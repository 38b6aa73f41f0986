package monitor.config

import com.google.gson.annotations.SerializedName
import monitor.module.ModuleConfig

/**
 * Every parameter has a default, so Gson keeps these defaults for keys missing from the JSON.
 */
data class ThreadConfig(
        @SerializedName("reportTimeSampleRate") override val reportTimeSampleRate: Long = 1000,
        @SerializedName("reportDeviceSampleRate") override val reportDeviceSampleRate: Long = 1000,
        @SerializedName("reportMaxTimes") override val reportMaxTimes: Long = 100,
        @SerializedName("reportPB") override var reportPb: Boolean = true,
) : ModuleConfig
