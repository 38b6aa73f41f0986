package app.login2

import auth.ServiceClient
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease
import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.task.RxTask
import rx.Observable

/**
 * The release that the app should move to, if any: asked of the server when a check is forced
 * (the kept answer when the server can't be reached), else the kept answer alone.
 */
class VersionCheckTask(
    private val versionCheck: ServiceClient,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<VersionRelease>(batchExecutor, postExecutionThread) {

    private var forceCheck = false

    fun setForceCheck(forceCheck: Boolean) {
        this.forceCheck = forceCheck
    }

    public override fun createTask(): Observable<VersionRelease> {
        return if (forceCheck) versionCheck.getVersionRelease(null, 0) else versionCheck.getCachedVersion()
    }
}
