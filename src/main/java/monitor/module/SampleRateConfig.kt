package monitor.module

/**
 * How often a monitor reports, per mille of its measurements and of devices, and at most how many
 * times.
 */
interface SampleRateConfig {
    val reportTimeSampleRate: Long
    val reportDeviceSampleRate: Long
    val reportMaxTimes: Long
}
