package app.presenter

import app.loader.StringListLoader
import javax.inject.Inject
import subscriber.DialogSubscriber

class PermissionListPresenter(
    private val view: PermissionListView
) : BasePresenter<PermissionListView>(view) {
    @Inject
    lateinit var getPermissionListTask: StringListLoader

    fun loadPermissionList() {
        // Set on the shared injected task before every run, so each load runs archived.
        getPermissionListTask.setArchived(true)
        execute(getPermissionListTask, object : DialogSubscriber<List<String>?>() {
            override fun onNext(data: List<String>?) {
                // A null list is passed through unchanged.
                getView()?.setPermissionKeys(data)
            }
        })
    }

    fun stop() {
        getPermissionListTask.cancel()
    }

}
