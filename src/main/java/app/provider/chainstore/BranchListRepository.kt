package app.provider.chainstore

import cache.GCache
import base.ApiResponse as BaseResponse
import branch.BranchStore
import app.order2.UserSession
import app.repository2.SessionRepository
import app.shop.ShopResponse
import com.google.gson.Gson
import rx.Observable

class BranchListRepository(
    private val gcache: GCache,
    private val gson: Gson,
    private val chainStoreAPI: BranchLogout,
) : SessionRepository, BranchStore {

    /**
     * Built once at construction, so the user id captured here does not follow later session
     * changes.
     */
    private val key: String = "KEY_USER_${UserSession.getUserId()}_BRANCH_LIST_REPLY"
    override fun observeSession(): Observable<BaseResponse?> {
        // Each subscription sends the logout request again and stores the shop id from the reply.
        return chainStoreAPI.logout().map { shopResponse ->
            extractBranchList(shopResponse)
        }
    }

    /** Nothing reads the branch list through the keyed reads: each gives nothing. */
    override fun getAll(): Observable<List<Any>> = Observable.empty()

    override fun getById(key: Long?): Observable<Any> = Observable.empty()

    /** A chain owner's logout drops the chosen branch on the server: the same request. */
    override fun clearSelectedShop(): Observable<BaseResponse?> = observeSession()

    private fun extractBranchList(shopResponse: ShopResponse?): ShopResponse? {
        // A null reply leaves the stored shop id unchanged.
        if (shopResponse != null) {
            UserSession.saveShopId(shopResponse.shopId)
        }
        return shopResponse
    }
}
