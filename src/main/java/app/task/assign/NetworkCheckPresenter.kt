/*
 * Asks CurrentHostInfoTask for the current host configuration and forwards it to the view. A
 * successful result passes the previous-host flag, the IP and the name, and an error passes the
 * throwable. The lateinit task must be assigned before checkNetwork or detach is called.
 */
package app.task.assign

import app.network.model.HostConfig
import app.presenter.BasePresenter
import app.task.view.NetworkCheckView
import com.ixtefen.android.ocha.domain.interactor.slave.task.CurrentHostInfoTask
import rx.Subscriber

class NetworkCheckPresenter(view: NetworkCheckView) : BasePresenter<NetworkCheckView>(view) {

    private val view: NetworkCheckView = view
    lateinit var checkSettingTask: CurrentHostInfoTask

    override fun detach() {
        super.detach()
        // Cancelling after super.detach stops pending task results from being delivered for this
        // presenter.
        checkSettingTask.cancel()
    }

    fun checkNetwork() {
        checkSettingTask.executeWith(object: Subscriber<HostConfig>(){
            override fun onNext(hostConfig: HostConfig?) {
                // A null HostConfig is ignored, and getView()?. skips the call when no view is
                // attached.
                hostConfig?.run {
                    getView()?.onConnectionInfo(hostConfig.isPreviousHost, hostConfig.hostIP, hostConfig.hostName)
                }
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                getView()?.showError(e)
            }

        })
    }
}
