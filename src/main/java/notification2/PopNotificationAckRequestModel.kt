/*
 * Gson request body acknowledging a popup notification; each field is serialized under its
 * SerializedName key and defaults to zero.
 */
package notification2

import com.google.gson.annotations.SerializedName

data class PopNotificationAckRequestModel(@field:SerializedName("perform_at") private val platformType: Int = 0, @field:SerializedName("popup_notification_id") private val popUpNotificationId: Int = 0, @field:SerializedName("shop_id") private val shopId: Long = 0)
