/*
 * Passes through each enabled flag from observeEnabled. Whenever the flag is true, it also runs
 * the data version sync task as a side effect. False values pass through without syncing.
 */
package app.taltavan

import app.order2.Logger3
import app.status.StatusSource
import app.sync2.DataVersionSyncTask
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class CheckZendeVoSyncTask constructor(
        private val _zendeVoDataStore: StatusSource,
        private val _syncRemoteDataTask: DataVersionSyncTask,
        batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) : RxTask<Boolean>(batchExecutor, postExecutionThread) {
    override fun createTask(): Observable<Boolean> {
        return _zendeVoDataStore.observeEnabled().doOnNext {
            syncRemoteDataIfNeeded(it)
        }
    }

    /**
     * Runs on every true emission, so three true values start three syncs.
     */
    private fun syncRemoteDataIfNeeded(it: Boolean) {
        if (it) {
            Logger3.d("CheckShopZendeVoTask: mSyncRemoteDataTask()-> do /api/version/data interface")
            _syncRemoteDataTask.execute()
        }
    }
}
