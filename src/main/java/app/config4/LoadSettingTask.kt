package app.config4

import app.cart5.CartRepository
import app.net.config.FlagPair
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

/**
 * Loads the user's app setting (the keep-screen-on flag): once when a refresh is asked for,
 * else the current value and then each saved one.
 */
class LoadSettingTask(
    private val appSettingDataStore: CartRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<FlagPair>(batchExecutor, postExecutionThread) {

    private var forceRefresh = false

    fun setForceRefresh(forceRefresh: Boolean) {
        this.forceRefresh = forceRefresh
    }

    public override fun createTask(): Observable<FlagPair> {
        return if (forceRefresh) appSettingDataStore.loadCart() else appSettingDataStore.observeCart()
    }
}
