/*
 * Changes the member on the shared mStagingCart based on memberAccountInfo, which must be set
 * before execution. A null member disables or clears the current one. A disabled member leaves the
 * cart untouched. An enabled member is turned into a new CartMember that replaces the old one.
 * After a change, the task posts a CartValue that wraps a new StagingCart built from mStagingCart.
 * It then emits the same mStagingCart instance it mutated.
 */
package app.membership2

import app.event.EventBus
import app.member.model.CartMember
import app.member.model.Member
import app.order2.Logger3
import app.order2.TimeUtils
import app.order2.UserSession
import app.orderitem.OrderItemRepository
import app.result.CartValue
import app.task.RxTask
import cart.CartRepository
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class AddOrUpdateMemberTask constructor(
    private val membershipDataStore: OrderItemRepository,
    private val mEventBus: EventBus,
    private val cartDataStore: CartRepository,
    private val mStagingCart: StagingCart,
    batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider)
    : RxTask<StagingCart>(batchExecutor, postExecutionThread) {
    var memberAccountInfo: Member? = null

    override fun createTask(): Observable<StagingCart> {
        return Observable.just(memberAccountInfo)
                .map {
                    updateMemberInfo(it)
                }
    }

    private fun updateMemberInfo(memberAccountInfo: Member?): StagingCart {
        // An enabled member is replaced by a disabled duplicate rather than removed. A second null
        // call then finds it disabled and clears it to null.
        if (memberAccountInfo==null) {
            val oldMember = mStagingCart.cartMember
            if (oldMember!=null&&oldMember.enabled) {
                val newMember = oldMember.duplicate()
                newMember.enabled = false
                mStagingCart.cartMember = newMember
            } else {
                mStagingCart.cartMember = null
            }

            mEventBus.post(CartValue(StagingCart(mStagingCart)))
            return mStagingCart
        }

        // A disabled account is only logged; no event is posted and the cart is returned as is.
        if (! memberAccountInfo.enabled) {
            Logger3.a("[AddOrUpdateMemberTask] can't do it as member info invalid... $memberAccountInfo")
            return mStagingCart
        }

        // Each call mints a fresh client id and timestamp, tying the member's server id to this
        // cart's client id and the session's shop.
        val cartMember = CartMember(UserSession.generateClientId(), memberAccountInfo.serverId, TimeUtils.currentTime(),
            mStagingCart.clientId, UserSession.getShopId())
        mStagingCart.cartMember = cartMember
        mEventBus.post(CartValue(StagingCart(mStagingCart)))
        return mStagingCart
    }

}
