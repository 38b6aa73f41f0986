/*
 * Holds the timestamp, app name and signature sent as a report header.
 */
package app.report.model

import com.google.gson.annotations.SerializedName

class ReportHeader {
    @SerializedName("timestamp") var timestamp: Long = 0  // 时间戳

    @SerializedName("app_name") var appName: String = ""  // 应用名

    @SerializedName("sign") var sign: String = ""// 签名
}
