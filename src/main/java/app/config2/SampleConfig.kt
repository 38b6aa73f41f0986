/*
 * Gson-mapped sampling settings that implement SampleRateConfig. Only the three report fields are
 * reachable through that interface; the six private fields are readable only inside this class.
 * The JSON key reportSampleRate fills reportTimeSampleRate.
 */
package app.config2

import com.google.gson.annotations.SerializedName
import monitor.module.SampleRateConfig

/**
 * reportMaxTimes defaults to Long.MAX_VALUE, so there is no practical cap unless the JSON sets
 * one.
 */
data class SampleConfig(
    @SerializedName("enable")
    private val enable: Boolean = false,
    //开启采样的采集项目
    @SerializedName("sampleTaskName")
    private val sampleTaskName: List<String>? = listOf("block"),
    //开启采样数据的概率
    @SerializedName("ration")
    private val ration: Long = 30,
    //连续采样多少次
    @SerializedName("count")
    private val count: Long = 3,
    //采样时间，毫秒
    @SerializedName("sampleTime")
    private val sampleTime: Long = 3*1000,
    //开启一次采样之后多长时间才可以开启下一次采样
    @SerializedName("nextInterval")
    private val nextInterval: Long = 3000,

    @SerializedName("reportSampleRate")
    override val reportTimeSampleRate: Long = 1000,

    @SerializedName("reportDeviceSampleRate")
    override val reportDeviceSampleRate: Long = 1000,

    @SerializedName("reportMaxTimes")
    override val reportMaxTimes: Long = Long.MAX_VALUE): SampleRateConfig
