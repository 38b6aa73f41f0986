/*
 * Runs a cart lookup as a background task; callers must call setConfigId before the task executes,
 * because createTask reads the id each time it builds the observable.
 */
package app.config4

import app.cart5.CartLookup
import app.net.config.ShopSettings
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class ConfigUseCase(
    private val configDataStore: CartLookup,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<ShopSettings>(batchExecutor, postExecutionThread) {

    /**
     * Stays 0 until setConfigId is called.
     */
    private var configId = 0L

    public override fun createTask(): Observable<ShopSettings> {
        return configDataStore.findCartById(configId)
    }

    fun setConfigId(id: Long) {
        configId = id
    }
}
