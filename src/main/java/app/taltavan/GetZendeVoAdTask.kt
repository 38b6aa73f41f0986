/*
 * Returns the status source's observeStatus stream, typed as an ad response, without transforming
 * it.
 */
package app.taltavan

import app.order2.Logger3
import app.status.StatusSource
import app.task.RxTask
import zendevo.OchaZendeVoAdResponse
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class GetZendeVoAdTask constructor(
        private val _zendeVoDataStore: StatusSource,
        batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider)
    :RxTask<OchaZendeVoAdResponse>(batchExecutor, postExecutionThread) {


    override fun createTask(): Observable<OchaZendeVoAdResponse> {
        // Logged once each time the observable is built, not once per emitted value.
        Logger3.d("GetOchaZendeVoAdTask","buildUseCaseObservable")
        return _zendeVoDataStore.observeStatus()
    }
}
