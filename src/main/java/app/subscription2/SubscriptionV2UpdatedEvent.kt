/*
 * Event wrapping an optional subscription record from the "subscription" key.
 */
package app.subscription2

import com.google.gson.annotations.SerializedName

data class SubscriptionV2UpdatedEvent(
    @SerializedName("subscription") val subscriptionV2Data: SubscriptionV2Data?
)
