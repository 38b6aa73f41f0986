/*
 * Crash monitoring settings mapped from JSON, with a default for every field.
 */
package monitor.config

import com.google.gson.annotations.SerializedName
import monitor.module.ModuleConfig

/**
 * Unlike the other configs, reportPb defaults to false; native crash and ANR monitoring default to
 * on, the other crash switches to off, and filter is nullable, holding two package prefixes by
 * default.
 */
data class CrashConfig(
        @SerializedName("reportTimeSampleRate") override val reportTimeSampleRate: Long = 1000,
        @SerializedName("reportDeviceSampleRate") override val reportDeviceSampleRate: Long = 1000,
        @SerializedName("reportMaxTimes") override val reportMaxTimes: Long = 100,
        @SerializedName("reportPB") override var reportPb: Boolean = /*默认false*/false,

        //Crash configs
        @SerializedName("directReport") var directReport: Boolean = false,
        @SerializedName("includeDropBoxSystemTags") var includeDropBoxSystemTags: Boolean = false,
        @SerializedName("stopServicesOnCrash") var stopServicesOnCrash: Boolean = false,
        @SerializedName("monitorNativeCrash") var monitorNativeCrash: Boolean = true,
        @SerializedName("monitorAnr") var monitorAnr: Boolean = true,
        @SerializedName("filter") val filter: List<String>? = listOf("com.apm.application", "com.apm")
) : ModuleConfig {

}
