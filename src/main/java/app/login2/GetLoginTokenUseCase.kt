/*
 * Turns LoginTokenResult events from taskConfig into an Observable of GetLoginTokenResponseModel.
 * The value of each result is re-emitted, and completion or error is forwarded as it arrives. The
 * event subscription lasts as long as the Rx subscriber, and is removed through the same
 * taskConfig when the emitter is cancelled.
 */
package app.login2

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import app.event.EventBus
import app.result.LoginTokenResult
import app.task.ConfiguredTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class GetLoginTokenUseCase(eventBus: EventBus, batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) :
    ConfiguredTask<GetLoginTokenResponseModel>(eventBus, batchExecutor, postExecutionThread) {
    override fun createTask(): Observable<GetLoginTokenResponseModel> {
        return Observable.create<GetLoginTokenResponseModel>({ emitter: Emitter<GetLoginTokenResponseModel> ->
            val subscription = taskConfig.subscribe(LoginTokenResult::class.java, object : Subscriber<LoginTokenResult>() {
                override fun onNext(result: LoginTokenResult?) {
                    if (result != null) {
                        emitter.onNext(result.value)
                    } else {
                        // A null result is forwarded as a null item rather than dropped, so
                        // subscribers must tolerate null.
                        emitter.onNext(null)
                    }
                }

                override fun onCompleted() {
                    emitter.onCompleted()
                }

                override fun onError(e: Throwable) {
                    emitter.onError(e)
                }
            })
            // Without this cancellation, the taskConfig subscription would outlive the
            // unsubscribed observer.
            emitter.setCancellation { unbindEmitter(subscription) }
        }, Emitter.BackpressureMode.BUFFER)
    }

    private fun unbindEmitter(subscription: Subscription) {
        taskConfig.unsubscribe(LoginTokenResult::class.java, subscription)
    }
}
