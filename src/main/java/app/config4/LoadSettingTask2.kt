package app.config4

import app.cart5.CartStateStore
import app.net.config.ShopSettings
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

/**
 * Loads the shop's settings (open bills, tables, printing): the current ones, then each saved
 * one, until the task is cancelled.
 */
class LoadSettingTask2(
    private val settingDataStore: CartStateStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<ShopSettings>(batchExecutor, postExecutionThread) {

    public override fun createTask(): Observable<ShopSettings> {
        return settingDataStore.observeActiveCart()
    }
}
