/*
 * Loads every cart from the repository and keeps only those assigned to the table in tableData,
 * sorted by their natural ordering. tableData must be set before createTask, or the lateinit read
 * throws. Both tableData and clientFilter are read when the observable is built, so later changes
 * affect only the next createTask call.
 */
package app.cart

import cart.CartRepository
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable
import table.Table
import app.task.RxTask
import java.util.Collections

class LoadTableCartsUsecase(
    private val cartDataStore: CartRepository,
    private val stagingCart: StagingCart,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<List<Cart>>(batchExecutor, postExecutionThread) {
    lateinit var tableData: Table
    var clientFilter: Boolean = true

    override fun createTask(): Observable<List<Cart>> {
        val table = tableData
        val clientFilter = this.clientFilter
        return this.cartDataStore.loadAll().map({ input ->
            this.filterTableCarts(clientFilter, table, input)
        })
    }

    // Keeps the carts of the given table; the staging cart itself only when clientFilter is set.
    private fun filterTableCarts(clientFilter: Boolean, table: Table, list: List<Cart>): List<Cart> {
        val result = ArrayList<Cart>()
        var matches: Boolean
        for (cart in list) {
            // With clientFilter off, the cart whose clientId equals the injected staging cart's
            // clientId is dropped. With it on, that cart is kept like any other.
            matches = if (!clientFilter && cart.clientId == this.stagingCart.clientId) false else true
            // A cart matches only if it has a table, both its area and table client ids equal the
            // target table's, and it passed the check above.
            if (cart.hasTable() && cart.tableInfo.areaClientId == table.areaClientId && cart.tableInfo.tableClientId == table.clientId && matches) {
                matches = true
            } else {
                matches = false
            }
            if (matches) {
                result.add(cart)
            }
        }
        // Sorts by Cart's own compareTo. An empty result is returned as an empty list.
        Collections.sort(result)
        return result
    }
}
