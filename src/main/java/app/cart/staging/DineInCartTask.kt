/*
 * Turns the shared staging cart into a new dine-in order bound to one table. applyToStagingCart
 * wipes the cart and attaches a TableInfo built from tableData, preferring the area fields when
 * area is set. createTask runs that inside a callable on subscription, then posts a CartValue
 * through cartSaver before the cart reaches downstream subscribers. tableData is lateinit, so it
 * must be assigned before subscription or the property access throws.
 */
package app.cart.staging

import app.event.EventBus
import app.order2.TimeUtils
import app.order2.UserSession
import app.result.CartValue
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable
import app.cart.StagingCartTask
import table.Area
import table.Table
import table.TableInfo
import tax.CartStore

class DineInCartTask(
    eventBus: EventBus,
    stagingCart: StagingCart,
    calculateCartFeeTask: CartStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : StagingCartTask(eventBus, stagingCart, calculateCartFeeTask, batchExecutor, postExecutionThread) {
    private var area: Area? = null
    lateinit var tableData: Table
    override fun applyToStagingCart(stagingCart: StagingCart?) {
        if (stagingCart == null) return
        stagingCart.clear()
        val tableInfo = TableInfo()
        tableInfo.cartClientId = (stagingCart.clientId)
        // A null area falls back to the area stored on the table. For example, area null and
        // tableData.areaName "Patio" gives areaName "Patio".
        tableInfo.areaClientId = (area?.clientId ?: tableData.areaClientId)
        tableInfo.areaName = (area?.name ?: tableData.areaName)
        tableInfo.tableClientId = (tableData.clientId)
        tableInfo.tableName = (tableData.name)
        tableInfo.clientTime = (TimeUtils.nowTimestamp().toString())
        tableInfo.uid = (UserSession.getUid())
        tableInfo.deviceId = (UserSession.getDeviceId())
        var items = stagingCart.stagingItems
        // A null item list becomes an empty one, so the cart carries a non-null list after this
        // call.
        if (items == null) items = ArrayList()
        stagingCart.stagingItems = (items)
        stagingCart.stagingTable = (tableInfo)
        stagingCart.dineType = (DineType.DINE_IN.id)
        stagingCart.tableNumber = (0)
        stagingCart.clientTime = (TimeUtils.nowClientTime())
        stagingCart.dirty = (true)
    }

    public override fun createTask(): Observable<StagingCart> {
        return Observable.fromCallable {
            prepareStagingCart(this)
        }.doOnNext { stagingCart ->
            publishStagingCart(this, stagingCart)
        }
    }

    companion object {
        private fun prepareStagingCart(task: DineInCartTask): StagingCart {
            task.applyToStagingCart(task.cart)
            return task.cart
        }

        private fun publishStagingCart(task: DineInCartTask, stagingCart: StagingCart) {
            // doOnNext runs this with the cart emitted by prepareStagingCart, before that cart is
            // passed downstream.
            task.cartSaver.post(CartValue(StagingCart(stagingCart)))
        }
    }
}
