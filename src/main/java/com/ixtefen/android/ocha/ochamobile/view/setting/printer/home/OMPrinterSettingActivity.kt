/*
 * Lists the cashier printer and the kitchen printers, and opens their detail screens. initView
 * wires the presenter and picks the kitchen section layout. It then asks the presenter to watch
 * printer status and load the kitchen printers. The presenter replies through showPrinters,
 * showPrinterSection and setCashierPrinterConnected. Kitchen rows sit in mKitchenPrinterContainer
 * ahead of one last child that showPrinters keeps, and each row's tag holds its printer's clientId
 * for the click handler.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.home

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import com.ixtefen.android.ocha.commonui.widget.OcSectionView
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter.OMCashierPrinterActivity_
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter.KitchenPrinterActivity_
import com.ocha.mobile.vn.R
import navigation.Navigator
import app.network.model.HostConfig
import printersettings.PrinterSettingView
import app.printersettings.PrinterSettingsPresenter
import app.printing.ToastUtil

open class OMPrinterSettingActivity : BaseActivity<PrinterSettingsPresenter>(), PrinterSettingView {

    lateinit var mCashierPrinter: OcTitleContentRowView
    lateinit var mKitchenPrinterContainer: LinearLayout
    lateinit var mKitchenPrinterSection: OcSectionView
    lateinit var mPrintViaHostHint: View

    private fun onKitchenPrinterClicked(printers: List<Printer>, view: View) {
        // Relies on the tag being the clientId String set in showPrinters. The count passed on is
        // the full list size, null entries included.
        val clientId = view.tag as String
        KitchenPrinterActivity_
            .intent(this)
            .kitchenPrinterClientId(clientId)
            .storeSummaryPrinterCount(printers.size)
            .isAdd(false)
            .start()
    }

    fun initView() {
        if (!hasLifecycleRegistry()) {
            Navigator.restartApp(this)
            return
        }
        setPresenter(PrinterSettingsPresenter(this))
        getLifecycleRegistry()!!.injectReceiptView(presenter!!)
        // When the state is loaded, the section starts in its print-via-host form, which
        // showPrinterSection can later switch. Otherwise the plain kitchen list is shown.
        if (OchaMobileApp.getInstance().isStateLoaded) {
            presenter!!.checkHost()
            mKitchenPrinterSection.setTitle(R.string.oc_title_kitchen_and_label_printer)
            mKitchenPrinterContainer.visibility = View.GONE
            mPrintViaHostHint.visibility = View.VISIBLE
        }else {
            mKitchenPrinterSection.setTitle(R.string.oc_title_kitchen_printer)
            mKitchenPrinterContainer.visibility = View.VISIBLE
            mPrintViaHostHint.visibility = View.GONE
        }
        presenter!!.observePrinterStatus()
        presenter!!.loadKitchenPrinters()
        title = getString(R.string.oc_title_printers)
    }

    override fun showPrinters(printerList: List<Printer>) {
        // Remove the printer rows, keeping the last child
        val removeSize = mKitchenPrinterContainer.childCount - 2
        // removeSize + 1 children are removed from the front. With 4 children, removeSize is 2 and
        // three views go, leaving only the last. With 0 or 1 children, removeSize is negative and
        // nothing is removed.
        if (removeSize >= 0) {
            for (i in 0..removeSize) {
                mKitchenPrinterContainer.removeViewAt(0)
            }
        }
        var index = 0
        // New rows are inserted at index 0, 1 and onward, so they keep the list order and stay
        // ahead of the kept last child.
        for (printer in printerList.filterNotNull()) {
            val kitchenPrinter = OcTitleContentRowView(
                ContextThemeWrapper(
                    this,
                    R.style.printer_setting_item
                ),
                null,
                0
            )
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ToastUtil.getDimensionPixelSize(R.dimen.oc_item_size_big)
            )
            kitchenPrinter.layoutParams = params
            kitchenPrinter.setOnClickListener { v: View -> onKitchenPrinterClicked(printerList, v) }
            kitchenPrinter.setTitle(printer.name)
            kitchenPrinter.setContent(R.string.oc_label_disconnected)
            // A row reads connected only when the printer has a state whose status matches the
            // connected id. A missing state leaves it disconnected.
            if (printer.printerState != null && printer.printerState!!.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id) {
                kitchenPrinter.setContent(R.string.oc_label_connected)
            }
            kitchenPrinter.tag = printer.clientId
            mKitchenPrinterContainer.addView(kitchenPrinter, index)
            index++
        }
    }

    override fun showPrinterSection(hostConfig: HostConfig?) {
       // A null config leaves the section as initView set it.
       if (hostConfig == null){
           return
       }
        // isPreviousHost selects the plain kitchen list. Any other host shows the print-via-host
        // hint and hides the list.
        if (hostConfig.isPreviousHost){
            mKitchenPrinterSection.setTitle(R.string.oc_title_kitchen_printer)
            mKitchenPrinterContainer.visibility = View.VISIBLE
            mPrintViaHostHint.visibility = View.GONE
        }else {
            mKitchenPrinterSection.setTitle(R.string.oc_title_kitchen_and_label_printer)
            mKitchenPrinterContainer.visibility = View.GONE
            mPrintViaHostHint.visibility = View.VISIBLE
        }
    }

    fun add() {
        // Counts the kitchen rows by leaving out the last child: 3 children give 2, and an empty
        // container gives 0 instead of -1.
        val lastIndex = mKitchenPrinterContainer.childCount - 1
        val printerSize = if (lastIndex < 0) 0 else lastIndex
        KitchenPrinterActivity_
            .intent(this)
            .storeSummaryPrinterCount(printerSize)
            .isAdd(false)
            .start()
    }

    fun openCashierPrinter() {
        OMCashierPrinterActivity_.intent(this).start()
    }

    override fun setCashierPrinterConnected(connected: Boolean) {
        mCashierPrinter.setContent(if (connected) R.string.oc_label_connected else R.string.oc_label_disconnected)
    }
}
