/*
 * Gson-mapped settings for a monitoring SDK: a global enable flag, phone model and task name
 * lists, sampling settings, and one config object per monitored module. Every constructor
 * parameter has a default, so Kotlin also generates a no-argument constructor. Gson can use it,
 * leaving keys absent from the JSON at their defaults. A key present with an explicit null can
 * still set a non-null field to null.
 */
package app.config2

import com.google.gson.annotations.SerializedName
import monitor.module.ModuleConfig
import monitor.config.ActivityConfig
import monitor.config.BlockConfig
import monitor.config.CellingConfig
import monitor.config.CrashConfig
import monitor.config.FileConfig
import monitor.config.FpsConfig
import monitor.config.LeakConfig
import monitor.config.OkHttpConfig
import monitor.config.OkTcpConfig
import monitor.config.ReactConfig
import monitor.config.StartupConfig
import monitor.config.StorageConfig
import monitor.config.ThreadConfig
import monitor.config.VmConfig

data class HamsterConfig (
    @SerializedName("sdkEnable")
    val sdkEnable: Boolean = true,
    @SerializedName("disablePhoneModel")
    val disablePhoneModel: List<String>? = null,
    @SerializedName("disableTaskName")
    val disableTaskName: List<String>? = null,
    @SerializedName("sampleConfig")
    val sampleConfig: SampleConfig = SampleConfig(),
    @SerializedName("leakConfig")
    val leakConfig: LeakConfig = LeakConfig(),
    @SerializedName("cellingConfig")
    val cellingConfig: CellingConfig = CellingConfig(),
    @SerializedName("storageConfig")
    val storageConfig: StorageConfig = StorageConfig(),
    @SerializedName("fileConfig")
    val fileConfig: FileConfig = FileConfig(),
    @SerializedName("fpsConfig")
    val fpsConfig : FpsConfig = FpsConfig(),
    @SerializedName("reactConfig")
    val reactConfig: ReactConfig= ReactConfig(),
    @SerializedName("blockConfig")
    val blockConfig: BlockConfig= BlockConfig(),
    @SerializedName("threadConfig")
    val threadConfig: ThreadConfig= ThreadConfig(),
    @SerializedName("activityConfig")
    val activityConfig: ActivityConfig = ActivityConfig(),
    @SerializedName("startupConfig")
    val startupConfig: StartupConfig= StartupConfig(),
    @SerializedName("okHttpConfig")
    val okHttpConfig: OkHttpConfig = OkHttpConfig(),
    @SerializedName("okTcpConfig")
    val okTcpConfig: OkTcpConfig= OkTcpConfig(),
    @SerializedName("vmConfig")
    val vmConfig: VmConfig = VmConfig(),
    @SerializedName("crashConfig")
    val crashConfig: CrashConfig= CrashConfig()
) {
    // Builds a new map on every call, keyed by short module names rather than the JSON keys; for
    // example, fileConfig is stored under "fileinfo". sampleConfig is not included.
    fun getConfigMap(): Map<String, ModuleConfig> {
        // LinkedHashMap keeps insertion order, so iteration runs over the 14 entries from
        // "storage" to "crash" in the order written below.
        val map = LinkedHashMap<String, ModuleConfig>()

        map["storage"] = storageConfig

        map["memory_leak"] = leakConfig

        map["memory_celling"] = cellingConfig

        map["fileinfo"] = fileConfig

        map["fps"] = fpsConfig

        map["react"] = reactConfig

        map["block"] = blockConfig

        map["thread"] = threadConfig

        map["activity"] = activityConfig

        map["startup"] = startupConfig

        map["okhttp"] = okHttpConfig

        map["oktcp"] = okTcpConfig

        map["vm"] = vmConfig

        map["crash"] = crashConfig

        return map
    }

    // It is empty; it only provides a target for companion extension functions declared on
    // HamsterConfig.
    companion object
}
