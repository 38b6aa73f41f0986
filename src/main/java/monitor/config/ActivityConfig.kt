/*
 * Activity monitoring settings, read from the JSON keys named by SerializedName, with a default
 * for every field.
 */
package monitor.config

import com.google.gson.annotations.SerializedName
import monitor.module.ModuleConfig

/**
 * On top of the ModuleConfig report limits it adds screenshot settings: off by default, a 0.85
 * similarity threshold, an interval of 3000 and one retry; reportPb maps to the key reportPB.
 */
data class ActivityConfig(
        @SerializedName("reportTimeSampleRate") override val reportTimeSampleRate: Long = 1000,
        @SerializedName("reportDeviceSampleRate") override val reportDeviceSampleRate: Long = 1000,
        @SerializedName("reportMaxTimes") override val reportMaxTimes: Long = 100,
        @SerializedName("reportPB") override var reportPb: Boolean = true,
        @SerializedName("screenShotEnable") val screenShotEnable: Boolean = false,
        @SerializedName("screenShotThreshold") val screenShotThreshold: Double = 0.85, //界面相似度阈值
        @SerializedName("screenShotInterval")
        var screenShotInterval: Long = 3000, // 截图间隔
        @SerializedName("screenShotRetryCount")
        var screenShotRetryCount: Long = 1, // 截图重试次数
) : ModuleConfig {

}
