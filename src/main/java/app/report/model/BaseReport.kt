/*
 * Base for report payloads that fills shared event and environment fields from a task's data and
 * common info and from app-wide config. Subclasses call populate, then put their own body in data.
 * Gson writes each field under its SerializedName key. Because info is marked transient, the
 * source task itself stays out of the output.
 */
package app.report.model

import android.os.Build
import com.google.gson.annotations.SerializedName
import app.config.AppConfig
import task.TaskInfo

abstract class BaseReport(@Transient val info: TaskInfo) {
    // common field
    @SerializedName("event_timestamp")
    var eventTimestamp: Long = 0 // 事件时间戳
    @SerializedName("vip_user")
    var vipUser: Boolean = false // VIP用户
    @SerializedName("data")
    var data: Any? = null // 上报内容

    // common env
    @SerializedName("app_name") var appName: String = "" // 应用名
    @SerializedName("app_version") var appVersion: String = "" // 应用版本
    @SerializedName("app_build_id") var appBuildId: String = "" // 构建号
    /**
     * This default and the osName default are never changed by populate.
     */
    @SerializedName("sdk_name") var sdkName: String = "HamsterSDK" // SDK名 HamsterSDK
    @SerializedName("sdk_version") var sdkVersion: String = "" // SDK版本号
    @SerializedName("session_id") var sessionId: String = "" // 会话ID
    @SerializedName("user_id") var userId: String = "" // 用户ID
    @SerializedName("os_name") var osName: String = "Android" // 操作系统名 e.g. Android
    @SerializedName("os_version") var osVersion: String = "" // 操作系统版本
    @SerializedName("os_kernel_version") var osKernelVersion: String = "" // 操作系统内核版本
    @SerializedName("device_id") var deviceId: String = "" // 设备唯一标识
    @SerializedName("device_name") var deviceName: String = "" // 设备名称
    @SerializedName("tag") var tag: String = ""

    /**
     * Copies values from fixed sources. The event time comes from the task's data, and session and
     * OS details come from its common info. App fields come from AppConfig: a null appName becomes
     * an empty string, and the other null app fields become Unknown. Subclasses may override this
     * and add fields.
     */
    open fun populate(tag: String) {
        this.eventTimestamp = this.info.data.time
        this.appName = AppConfig.appInfo().appName ?: ""
        this.appVersion = AppConfig.appInfo().appVersion ?: "Unknown"
        this.appBuildId = AppConfig.appInfo().buildId ?: "Unknown"
        this.sdkVersion = AppConfig.sdkVersion()
        this.sessionId = this.info.common.sessionId
        this.userId = AppConfig.appInfo().userId ?: "Unknown"
        this.osVersion = this.info.common.osVersion
        this.osKernelVersion = this.info.common.kernelVersion
        this.deviceId = AppConfig.appInfo().deviceId ?: "Unknown"
        // Records the device maker, not the model name.
        this.deviceName = Build.MANUFACTURER
        this.tag = tag
    }
}
