/*
 * A DetailSource that asks ZendeVoService for ad data and for the equipment check, and wraps each
 * reply with NetworkUtil.handleResponseObservable. Both methods check connectivity first. When
 * offline, they return an Observable that fails at once with NetworkException(-1) and send no
 * request.
 */
package app.zendevo

import app.batch.EmptyRequestData
import app.core.NetworkUtil
import app.status.DetailSource
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService
import zendevo.CheckZendeVoResponse
import zendevo.OchaZendeVoAdRequest
import zendevo.OchaZendeVoAdResponse
import rx.Observable

class ZendeVoRemoteDataSource(
    private val zendeVoService: ZendeVoService
) : DetailSource {

    override fun getOchaZendeVoAdData(): Observable<OchaZendeVoAdResponse> {
        if (!NetworkUtil.isNetworkAvailable()) {
            return Observable.error(NetworkException(-1))
        }
        return NetworkUtil.handleResponseObservable(zendeVoService.getOchaZendeVoAdData(OchaZendeVoAdRequest()))
    }

    override fun checkShopHaveZendeVoEquipment(): Observable<CheckZendeVoResponse> {
        if (!NetworkUtil.isNetworkAvailable()) {
            return Observable.error(NetworkException(-1))
        }
        return NetworkUtil.handleResponseObservable(zendeVoService.checkShopHaveZendeVoEquipment(EmptyRequestData()))
    }

}
