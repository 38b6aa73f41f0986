/*
 * Keeps the login token's subscription, hardware rental and free-trial data in step with server
 * data and persists them to cache. An incoming value replaces the token's copy only when none is
 * stored or the stored one reports a change. updateFreeTrial and updateSubscription then save and
 * post an event, while loadSubscriptionAndRental merges a login-verify response through
 * mergeResponse. Every save rewrites all three cached entries, keyed by shop id.
 */
package app.subscription

import app.solvivo.login.LoginVerifier
import cache.GCache
import logging.Logger2
import app.event.EventBus
import app.order2.ClientIdUtil
import app.order2.Logger3
import app.result.DiscountValue
import app.result.ConfigValue
import app.subscription.repository.SubscriptionRepository
import app.subscription2.FreeTrialData
import app.subscription2.LoginVerifyRequest
import app.subscription2.ShopInfoResponse
import app.subscription2.SubscriptionV2Data
import com.google.gson.Gson
import rx.Observable

class SubscriptionManager(private val cache: GCache, private val gson: Gson, private val eventBus: EventBus,
                          private val request: LoginVerifier) : SubscriptionRepository
{
   // A trial that is already stored and reports no expiry change is ignored, so duplicates post no
   // event.
   override fun updateFreeTrial(data: FreeTrialData)
   {
      val curFreeTrial = ClientIdUtil.getLoginToken().freeTrial
      if (curFreeTrial == null || curFreeTrial.isExpiryChanged(data))
      {
         saveFreeTrial(data)
         eventBus.post(ConfigValue(data))
      }
   }

   override fun loadSubscriptionAndRental(): Observable<ShopInfoResponse?>
   {
      Logger2.log("loadSubscriptionAndRentalFromNetwork")
      // Each response passes through mergeResponse, so unsuccessful responses come out as null.
      return request.verifyLogin(LoginVerifyRequest()).map({ mergeResponse(this, it) })
   }

   // A null argument is ignored; otherwise the same replace, save and post rule as updateFreeTrial
   // applies, with a DiscountValue event.
   override fun updateSubscription(subscription: SubscriptionV2Data?)
   {
      if (subscription != null)
      {
         val curSubscription = ClientIdUtil.getLoginToken().subscription
         if (curSubscription == null || curSubscription.isSubscriptionChanged(subscription))
         {
            saveSubscription(subscription)
            eventBus.post(DiscountValue(subscription))
         }
      }
   }

   private fun saveFreeTrial(freeTrial: FreeTrialData): Boolean
   {
      ClientIdUtil.getLoginToken().freeTrial = freeTrial
      return persistTokens()
   }

   private fun saveSubscription(subscription: SubscriptionV2Data): Boolean
   {
      ClientIdUtil.getLoginToken().subscription = subscription
      return persistTokens()
   }

   // Writes all three token fields as Gson JSON bytes under shop-scoped keys even when only one
   // changed, e.g. shop id 7 gives KEY_SHOP_SUBSCRIPTION_7. A null field is stored as the text
   // null. If any put throws, it logs and returns false, and keys written earlier stay written.
   private fun persistTokens(): Boolean
   {
      try
      {
         cache.put("KEY_SHOP_SUBSCRIPTION_${ClientIdUtil.shopId()}",
            gson.toJson(ClientIdUtil.getLoginToken().subscription).toByteArray())
         cache.put("KEY_SHOP_RENTAL_${ClientIdUtil.shopId()}",
            gson.toJson(ClientIdUtil.getLoginToken().hardwareRental).toByteArray())
         cache.put("KEY_SHOP_FREE_TRIAL_${ClientIdUtil.shopId()}",
            gson.toJson(ClientIdUtil.getLoginToken().freeTrial).toByteArray())
         return true
      } catch (e: Exception)
      {
         Logger3.logException(e)
      }
      return false
   }


   companion object
   {
      // Unlike the update methods, this applies changes to the token without posting events and
      // persists once at the end if the rental, subscription or trial changed. The rental is
      // replaced only when it is non-null and isChangedFrom reports a difference from the current
      // one.
      private fun mergeResponse(subscriptionManager: SubscriptionManager, response: ShopInfoResponse): ShopInfoResponse?
      {
         if (response.isSuccess)
         {
            var changed = false
            val deviceStatus = response.deviceStatus
            if (deviceStatus != null && deviceStatus.isChangedFrom(ClientIdUtil.getLoginToken().hardwareRental))
            {
               ClientIdUtil.getLoginToken().hardwareRental = deviceStatus
               changed = true
            }
            val subscription = response.subscription
            if (subscription != null)
            {
               val currentSub = ClientIdUtil.getLoginToken().subscription
               if (currentSub == null || currentSub.isSubscriptionChanged(subscription))
               {
                  ClientIdUtil.getLoginToken().subscription = subscription
                  changed = true
               }
            }
            val freeTrial = response.freeTrial
            if (freeTrial != null)
            {
               val curTrial = ClientIdUtil.getLoginToken().freeTrial
               if (curTrial == null || curTrial.isExpiryChanged(freeTrial))
               {
                  ClientIdUtil.getLoginToken().freeTrial = freeTrial
                  changed = true
               }
            }
            // The result of persistTokens is ignored, so the response is returned even if saving
            // failed.
            if (changed)
               subscriptionManager.persistTokens()
            return response
         }
         // For an unsuccessful response, callers see null and the token is left untouched.
         return null
      }
   }
}
