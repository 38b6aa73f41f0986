/*
 * Wraps the repository's saveCart as an RxTask: createTask passes the stored setting to saveCart
 * and returns its Boolean stream unchanged.
 */
package app.config4

import app.cart5.CartRepository
import app.net.config.FlagPair
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

/**
 * Saves the user's app setting; setAppSetting must be called before the task runs.
 */
class UpdateSettingTask(
    private val appSettingDataStore: CartRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {

    /**
     * Reading this before setAppSetting throws UninitializedPropertyAccessException; a later set
     * replaces it for the next run.
     */
    private lateinit var appSetting: FlagPair

    fun setAppSetting(appSetting: FlagPair) {
        this.appSetting = appSetting
    }

    public override fun createTask(): Observable<Boolean> {
        return appSettingDataStore.saveCart(appSetting)
    }
}
