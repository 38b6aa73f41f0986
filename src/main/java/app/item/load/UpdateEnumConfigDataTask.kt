package app.item.load

import app.configuration.PrintJobService
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

/** Loads the server's enum config again from the first revision, replacing the kept one. */
class UpdateEnumConfigDataTask(
    private val enumConfig: PrintJobService,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {

    public override fun createTask(): Observable<Boolean> {
        return enumConfig.forceRefresh()
    }
}
