/*
 * Connects the printer settings screen to three tasks. Each public method starts one task with a
 * subscriber that hands the result to the view only while getView() returns one. checkHost passes
 * the host config to the printer section. observePrinterStatus reports whether the cashier printer
 * is connected. loadKitchenPrinters shows the kitchen printer list. All three lateinit tasks must
 * be assigned before any of these methods or detach runs, since reading an unset lateinit property
 * throws.
 */
package app.printersettings

import android.text.TextUtils
import app.network.model.HostConfig
import app.presenter.BasePresenter
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import com.ixtefen.android.ocha.domain.interactor.slave.task.CurrentHostInfoTask
import labelprinter.CashierPrinterTask
import labelprinter.KitchenPrintersTask
import printer.PrinterConfig
import printersettings.PrinterSettingView
import rx.Subscriber

/**
 * Drives the printer settings screen: the host this device prints through, whether the cashier
 * printer is connected, and the kitchen printers. The tasks are set by the session graph.
 */
class PrinterSettingsPresenter(view: PrinterSettingView) : BasePresenter<PrinterSettingView>(view) {
    lateinit var mCheckHostTask: CurrentHostInfoTask
    lateinit var mLoadCashierPrinterTask: CashierPrinterTask
    lateinit var mLoadKitchenPrintersTask: KitchenPrintersTask

    /**
     * Calls cancel on every task, so all three must be set even if a task was never executed.
     */
    override fun detach() {
        super.detach()
        mCheckHostTask.cancel()
        mLoadCashierPrinterTask.cancel()
        mLoadKitchenPrintersTask.cancel()
    }

    fun checkHost() {
        mCheckHostTask.execute(object : Subscriber<HostConfig?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                getView()?.showError(e)
            }

            override fun onNext(hostConfig: HostConfig?) {
                getView()?.showPrinterSection(hostConfig)
            }
        })
    }

    /** The cashier printer counts as connected while it holds a connection id. */
    fun observePrinterStatus() {
        mLoadCashierPrinterTask.setForceRefresh(true)
        mLoadCashierPrinterTask.execute(object : Subscriber<PrinterConfig?>() {
            override fun onCompleted() {}
            // Unlike the other two methods, a failure here shows no error; the cashier printer is
            // just reported as disconnected.
            override fun onError(e: Throwable) {
                getView()?.setCashierPrinterConnected(false)
            }

            // A null config, or one with a null or empty connectionId, reports false.
            override fun onNext(config: PrinterConfig?) {
                getView()?.setCashierPrinterConnected(config != null && !TextUtils.isEmpty(config.connectionId))
            }
        })
    }

    fun loadKitchenPrinters() {
        mLoadKitchenPrintersTask.execute(object : Subscriber<List<Printer>>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                getView()?.showError(e)
            }

            override fun onNext(printers: List<Printer>) {
                getView()?.showPrinters(printers)
            }
        })
    }
}
