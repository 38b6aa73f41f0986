/*
 * A threshold plus report limits; without SerializedName, Gson matches JSON keys to the property
 * names.
 */
package monitor.config

import monitor.module.ModuleConfig

data class CellingConfig (
        var cellingThreshold: Double = 0.85,
        override val reportTimeSampleRate: Long = 1000,
        override val reportDeviceSampleRate: Long = 1000,
        override val reportMaxTimes: Long = 100,
        override val reportPb: Boolean = true
) : ModuleConfig {

}
