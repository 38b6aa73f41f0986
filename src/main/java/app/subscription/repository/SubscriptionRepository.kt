package app.subscription.repository

import app.subscription2.FreeTrialData
import app.subscription2.ShopInfoResponse
import app.subscription2.SubscriptionV2Data
import rx.Observable

/**
 * The shop's subscription, free-trial and device-rental state as the app keeps it.
 */
interface SubscriptionRepository {
    fun updateFreeTrial(data: FreeTrialData)

    fun loadSubscriptionAndRental(): Observable<ShopInfoResponse?>

    fun updateSubscription(subscription: SubscriptionV2Data?)
}
