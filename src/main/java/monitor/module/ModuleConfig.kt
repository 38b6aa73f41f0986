package monitor.module

/**
 * A monitoring module's settings: its sampling and whether its reports go out as protobuf.
 */
interface ModuleConfig : SampleRateConfig {
    val reportPb: Boolean
}
