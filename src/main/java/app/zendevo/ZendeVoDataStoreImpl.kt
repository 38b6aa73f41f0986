/*
 * Supplies ad lists for the standby and bill screens from the network, with a per-user JSON copy
 * in GCache as the fallback. On a successful response it posts each ad list to the event bus only
 * when that list differs from the cached copy; standby ads are also posted on the first load. It
 * then overwrites the cache. On an unsuccessful response it returns the cached copy and posts its
 * standby ads if none were posted yet. observeEnabled stores the equipment flag in preferences and
 * falls back to it on error.
 */
package app.zendevo

import cache.GCache
import app.core.AppLog
import app.rensafen.ZendeVoPrefs
import app.event.EventBus
import app.status.DetailSource
import app.status.StatusSource
import app.order2.UserSession
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdType
import com.google.gson.Gson
import zendevo.ZendeVoAd
import zendevo.OchaZendeVoAdResponse
import zendevo.ad.ZendeVoAdListResult
import rx.Observable

class ZendeVoDataStoreImpl(
    private val _zendeVoRequest: DetailSource,
    private val _eventBus: EventBus,
    private val _gcache: GCache,
    private val _gson: Gson,
    private val _sharedPreference: ZendeVoPrefs
) : StatusSource {

    companion object {
        private const val TAG = "ZendeVoDataStoreImpl"
        private const val KEY_OCHA_DUAL_SCREEN_DATA = "KEY_OCHA_DUAL_SCREEN_DATA"
    }

    /**
     * Stays true until the first standby event is posted from either branch, and is shared by all
     * calls on this instance.
     */
    private var firstLoad: Boolean = true

    override fun observeStatus(): Observable<OchaZendeVoAdResponse?> {
        return _zendeVoRequest.getOchaZendeVoAdData().map { response ->
            if (response.isSuccess) {
                AppLog.instance.infoFormat(TAG, "getOchaZendeVoAdDataFromNetwork, isFirstLoadOchaAdData: $firstLoad")
                // Both comparisons read the cache before saveAdDataLocally overwrites it. If the
                // save ran first, the lists would always match and no change event would be
                // posted.
                if (firstLoad || isAdDataChanged(response.standbyAds, loadLocalAdData()?.standbyAds)) {
                    AppLog.instance.infoFormat(TAG, "getOchaZendeVoAd, isFirstLoadOchaAdData: $firstLoad")
                    _eventBus.post(ZendeVoAdListResult(response.standbyAds, ZendeVoAdType.OCHA_STANDBY_AD))
                    firstLoad = false
                }
                if (isAdDataChanged(response.billAds, loadLocalAdData()?.billAds)) {
                    _eventBus.post(ZendeVoAdListResult(response.billAds, ZendeVoAdType.OCHA_BILL_AD))
                    resetAdVersion()
                }
                saveAdDataLocally(response)
                response
            } else {
                AppLog.instance.infoFormat(TAG, "getOchaZendeVoAdDataFromLocal")
                val localAdData = loadLocalAdData()
                if (firstLoad) {
                    _eventBus.post(ZendeVoAdListResult(localAdData?.standbyAds, ZendeVoAdType.OCHA_STANDBY_AD))
                    firstLoad = false
                }
                localAdData
            }
        }
    }

    private fun loadLocalAdData(): OchaZendeVoAdResponse? {
        try {
            // The key ends with the current user id, so each user has a separate copy. A missing
            // entry returns null, and a parse failure is logged and also returns null.
            val dataStr = _gcache.get(KEY_OCHA_DUAL_SCREEN_DATA + UserSession.currentUserId()) ?: return null
            return _gson.fromJson(String(dataStr), OchaZendeVoAdResponse::class.java)
        } catch (e: Exception) {
            AppLog.instance.errorFormat(TAG, "getOchaZendeVoAdDataFromLocal failed, ${e.message}")
            e.printStackTrace()
        }
        return null
    }

    private fun isAdDataChanged(newData: List<ZendeVoAd>?, oldData: List<ZendeVoAd>?): Boolean {
        return when {
            // Lists are compared in order, element by element, with equals, so [a, b] against [b,
            // a] counts as changed. One null list and one non-null list also count as changed, but
            // two nulls do not.
            newData != null && oldData != null -> {
                if (newData.size != oldData.size) return true
                newData.forEachIndexed { index, newAd ->
                    val oldAd = oldData[index]
                    if (newAd != oldAd) return true
                }
                false
            }
            newData == null && oldData == null -> false
            else -> true
        }
    }

    override fun observeEnabled(): Observable<Boolean> {
        return _zendeVoRequest.checkShopHaveZendeVoEquipment().map { response ->
            AppLog.instance.infoFormat(TAG, "loadSettingNetwork() -> $response")
            _sharedPreference.setZendeVoEquipment(response.result)
            response.result
        }.onErrorResumeNext { throwable ->
            AppLog.instance.errorFormat(TAG, "loadShopZendeVoEquipmentResult() -> onErrorResumeNext() -> $throwable")
            // Any error in the check emits the last stored flag, or false if none was ever stored.
            Observable.just(_sharedPreference.getZendeVoEquipment(false))
        }
    }

    private fun resetAdVersion() {
        _sharedPreference.setOchaBillAdId(-1)
    }

    /**
     * Stores the whole response as JSON bytes under the per-user key. A failure is logged and
     * reported as false.
     */
    private fun saveAdDataLocally(adminZendeVoAdResponseModel: OchaZendeVoAdResponse): Boolean {
        try {
            _gcache.put(
                KEY_OCHA_DUAL_SCREEN_DATA + UserSession.currentUserId(),
                _gson.toJson(adminZendeVoAdResponseModel).toByteArray()
            )
            return true
        } catch (e: Exception) {
            AppLog.instance.errorFormat(TAG, "saveOchaZendeVoAdDataToLocal failed, ${e.message}")
            e.printStackTrace()
        }
        return false
    }

}
