package hostupdate

import app.cart.host.HostInfoController
import app.network.model.HostConfig
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

/**
 * Sends this device's host info (address, port, switch, host flag, name) to the cloud, where the
 * shop's waiters read it to find their host. Emits whether the cloud accepted it.
 */
class UpdateShopHostInfoTask(
    private val hostInfoController: HostInfoController,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<Boolean>(batchExecutor, postExecutionThread) {

    private var hostInfo: HostConfig? = null

    fun setHostInfo(hostInfo: HostConfig?) {
        this.hostInfo = hostInfo
    }

    public override fun createTask(): Observable<Boolean> {
        return hostInfoController.updateHostInfo(hostInfo).map { it.isSuccess }
    }
}
