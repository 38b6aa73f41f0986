/*
 * Sends a branch logout with a fresh BranchLogoutRequest on each logout call, passing the
 * service's reply through NetworkUtil.handleResponseObservable.
 */
package app.provider.chainstore

import app.core.NetworkUtil
import app.shop.BranchLogoutRequest
import app.shop.ShopResponse
import com.ixtefen.android.ocha.framework.service.chainstore.ChainStoreService
import rx.Observable

class BranchLogout(
    private val chainStoreService: ChainStoreService,
) {
    fun logout(): Observable<ShopResponse> {
        val request = BranchLogoutRequest()
        return NetworkUtil.handleResponseObservable(chainStoreService.logoutBranch(request))
    }

}
