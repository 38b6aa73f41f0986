/*
 * Verifies a login by passing the request to the subscription service's loginVerify call and
 * routing the resulting observable through NetworkUtil's shared response handling before returning
 * it.
 */
package app.solvivo.login

import app.core.NetworkUtil
import app.subscription2.LoginVerifyRequest
import app.subscription2.ShopInfoResponse
import com.ixtefen.android.ocha.framework.service.solvivo.SubscriptionService
import rx.Observable

class LoginVerifier(private val service: SubscriptionService) {
    fun verifyLogin(request: LoginVerifyRequest): Observable<ShopInfoResponse> {
        return NetworkUtil.handleResponseObservable(service.loginVerify(request))
    }
}
