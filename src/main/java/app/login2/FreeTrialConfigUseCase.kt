/*
 * Fetches the free-trial config from the repository and saves each received config in the data
 * store. The same config is then passed on unchanged to the task's subscribers.
 */
package app.login2

import app.config3.AppConfig
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import freetrial.ConfigRepository2
import freetrial.FreeTrialConfigDataStore
import rx.Observable

class FreeTrialConfigUseCase(
    private val freeTrialConfigRequest: ConfigRepository2,
    private val freeTrialConfigDataStore: FreeTrialConfigDataStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<AppConfig>(batchExecutor, postExecutionThread) {
    override fun createTask(): Observable<AppConfig> {
        return freeTrialConfigRequest.fetchFreeTrialConfig()
            .map { reply -> saveFreeTrialConfig(reply) }
    }

    /**
     * A save that throws inside map ends the stream with an error instead of an emission.
     */
    private fun saveFreeTrialConfig(reply: AppConfig): AppConfig {
        freeTrialConfigDataStore.save(reply)
        return reply
    }
}
