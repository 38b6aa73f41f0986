/*
 * Presents app settings: loadSetting fetches a FlagPair and keeps it, and updateSetting edits its
 * first flag and sends it back. Both tasks and the setting are lateinit. The tasks must be
 * assigned before any call, and loadSetting must deliver a result before updateSetting, or an
 * uninitialized access throws.
 */
package app.settings.presenter

import app.config4.LoadSettingTask
import app.config4.UpdateSettingTask
import app.net.config.FlagPair
import app.presenter.BasePresenter
import rx.Subscriber

class SettingPresenter(view: SettingView) : BasePresenter<SettingView>(view) {
    lateinit var mLoadSettingTask: LoadSettingTask
    lateinit var mUpdateSettingTask: UpdateSettingTask

    lateinit var mAppSetting: FlagPair

    /**
     * Stops both tasks after the base detach.
     */
    override fun detach() {
        super.detach()
        mLoadSettingTask.onStop()
        mUpdateSettingTask.onStop()
    }

    fun loadSetting() {
        // View calls use safe calls, so they are skipped when no view is attached.
        getView()?.showLoading()
        mLoadSettingTask.execute(object : Subscriber<FlagPair>() {
            override fun onNext(setting: FlagPair) {
                getView()?.hideLoading()
                mAppSetting = setting
                getView()?.showSetting(setting)
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                getView()?.showError(e)
            }
        })
    }

    fun updateSetting(flag: Boolean) {
        getView()?.showUpdateLoading()
        // Changes the loaded pair in place, so the stored setting keeps the new flag even if the
        // update fails.
        mAppSetting.first = flag
        mUpdateSettingTask.setAppSetting(mAppSetting)
        mUpdateSettingTask.execute(object : Subscriber<Boolean>() {
            override fun onNext(b: Boolean?) {
                getView()?.hideLoading()
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                getView()?.showError(e)
            }

        })
    }
}
