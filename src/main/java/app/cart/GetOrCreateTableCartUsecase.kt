/*
 * Turns an area id and a table id into a staging cart by finding the table and handing it to
 * DineInCartTask. Call setAreaAndTable before createTask. If either id is empty, or the table
 * manager finds no table, the observable fails with TableNotFoundExpcetion.
 */
package app.cart

import com.ixtefen.android.ocha.domain.exception.TableNotFoundExpcetion
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import executor.BackgroundExecutor
import executor.SchedulerProvider
import repository.TableManager
import rx.Observable
import app.cart.staging.DineInCartTask
import table.Table
import app.task.RxTask
import app.order2.StringUtils

class GetOrCreateTableCartUsecase(
    private val tableManager: TableManager,
    private val createEmptyCartWithTableTask: DineInCartTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<StagingCart>(batchExecutor, postExecutionThread) {
    private var areaId = ""
    private var tableId = ""

    override fun createTask(): Observable<StagingCart> {
        // Both ids must be non-empty. If either is empty, the lookup is skipped and the stream
        // errors at once.
        return if (!(StringUtils.isEmpty(this.areaId) || StringUtils.isEmpty(
                this.tableId
            ))
        ) Observable.just(Pair(this.areaId, this.tableId))
            .map({ input -> this.findTable(input) })
            .flatMap({ input -> this.createEmptyCart(input) }) else Observable.error(
            TableNotFoundExpcetion()
        )
    }

    fun setAreaAndTable(areaId: String, tableId: String) {
        this.areaId = areaId
        this.tableId = tableId
    }

    /**
     * Looks up using the stored areaId and tableId fields. A null result sends createEmptyCart
     * down its error branch.
     */
    private fun findTable(pair: Pair<String, String>): Table? {
        return tableManager.getTable(this.areaId, this.tableId)
    }

    private fun createEmptyCart(table: Table?): Observable<StagingCart> {
        if (table != null) {
            // tableData must be assigned before createTask, because the shared DineInCartTask
            // builds its cart from this field.
            createEmptyCartWithTableTask.tableData = table
            return createEmptyCartWithTableTask.createTask()
        }
        return Observable.error(TableNotFoundExpcetion())
    }
}
