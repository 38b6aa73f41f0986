package zendevo

import com.google.gson.annotations.SerializedName

/**
 * One dual-screen ad. Two ads are the same ad when their ids match.
 */
data class ZendeVoAd(@SerializedName("id") val id: Int = 0)
