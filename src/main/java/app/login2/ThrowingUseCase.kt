/*
 * Builds a task that always fails. On subscription it posts errorCode as an IntValue through
 * taskConfig, then throws the configured throwable, which fromCallable delivers to subscribers as
 * onError.
 */
package app.login2

import app.event.EventBus
import app.result.IntValue
import app.task.ConfiguredTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class ThrowingUseCase(eventBus: EventBus, batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) :
    ConfiguredTask<Any>(eventBus, batchExecutor, postExecutionThread) {

    var errorCode: Int = 0
    lateinit var throwable: Throwable

    public override fun createTask(): Observable<Any> {
        return rx.Observable.fromCallable<Any> {
            taskConfig.post(IntValue(errorCode))
            throw throwable
        }
    }
}
