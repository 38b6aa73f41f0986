/*
 * Block monitoring settings mapped from JSON, with a default for every field.
 */
package monitor.config

import com.google.gson.annotations.SerializedName
import monitor.module.ModuleConfig

/**
 * The time sample rate is read from the key reportSampleRate, unlike the other configs;
 * repeatInterval defaults to 200 and watchDogDelay to 400.
 */
data class BlockConfig(
        @SerializedName("reportSampleRate") override val reportTimeSampleRate: Long = 1000,
        @SerializedName("reportDeviceSampleRate") override val reportDeviceSampleRate: Long = 1000,
        @SerializedName("reportMaxTimes") override val reportMaxTimes: Long = 100,
        @SerializedName("reportPB") override var reportPb: Boolean = //是否上报PB，默认为true
                true,

        @SerializedName("repeatInterval") val repeatInterval: Long = 200,
        @SerializedName("watchDogDelay") val watchDogDelay: Long = 400

) : ModuleConfig {

}
