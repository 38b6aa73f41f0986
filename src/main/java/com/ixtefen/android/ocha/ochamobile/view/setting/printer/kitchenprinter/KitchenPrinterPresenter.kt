/*
 * Drives a kitchen-printer settings screen through injected tasks, each configured by setters just
 * before execute or subscribe. connectBluetoothPrinter and connectLanPrinter connect to a printer.
 * On CONNECTED they fill a new or passed-in Printer with a connected PrinterConnectionInfo and
 * hand it to savePrinter, which saves it locally and then pushes the saved printer to the server.
 * loadKitchenPrinters fetches one printer plus an optional USB-support flag. connectSavedPrinter
 * reconnects a stored printer without saving, and detach unsubscribes the tasks.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter

import bluetooth.BluetoothDetails
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import connection.PrinterConnectionInfo
import app.core.DeviceInfo
import logging.Logger2
import app.presenter.BasePresenter
import rx.Subscriber
import labelprinter.PrinterAction
import labelprinter.PrinterCallback
import labelprinter.PrinterListener
import labelprinter.PrinterNavigator
import labelprinter.PrinterRouter
import app.order2.TimeUtils
import common.Pair

class KitchenPrinterPresenter(view: KitchenPrinterView) : BasePresenter<KitchenPrinterView>(view) {
    lateinit var mLoadKitchenPrinterTask: PrinterNavigator
    lateinit var mUpdateKitchenPrinterTask: PrinterRouter
    lateinit var mUpdateKitchenPrinterToServerTask: PrinterCallback

    lateinit var mConnectBluetoothPrinterTask: PrinterAction
    lateinit var mConnectLanPrinterTask: PrinterListener

    /**
     * Each access calls getView() again, and every use goes through ?. so that with no view
     * attached the calls are skipped and comparisons such as isBluetoothEnabled() == true come out
     * false.
     */
    private val view: KitchenPrinterView? get() = getView()

    fun connectBluetoothPrinter(
        existedPrinter: Printer?,
        data: BluetoothDetails,
        name: String,
        mode: Int,
        isStarBrand: Boolean,
        option: String
    ) {
        // Returns without connecting when the view reports isBluetoothEnabled() as true; with no
        // view the connection proceeds.
        if (view?.isBluetoothEnabled() == true) {
            return
        }
        view?.setUsbVisible(true)
        // The task is a shared field configured through setters, so these calls must come before
        // execute.
        mConnectBluetoothPrinterTask.setStarBrand(isStarBrand)
        mConnectBluetoothPrinterTask.setAddress(data.address)
        mConnectBluetoothPrinterTask.execute(object : Subscriber<PrinterEvent>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                Logger2.e(e)
                view?.showError(data.address)
                view?.setUsbVisible(false)
            }

            override fun onNext(event: PrinterEvent) {
                // Cleared on every event before the state is checked, so even ignored states end
                // the setUsbVisible(true) set above.
                view?.setUsbVisible(false)
                when (event.state) {
                    PrinterEvent.PrinterState.CONNECTED -> {
                        view?.showConnection(data)
                        // The passed printer is reused so an edit keeps its clientId; otherwise a
                        // new Printer is built. As on the LAN path, only a new printer gets
                        // addTime stamped.
                        val printer: Printer = existedPrinter ?: Printer().apply {
                            addTime = TimeUtils.currentTime()
                        }
                        printer.name = name
                        // 2 marks a Star printer and 0 any other; the LAN path always writes 0.
                        printer.brand = if (isStarBrand) 2 else 0
                        printer.printerDriver = mConnectBluetoothPrinterTask.getPrinterDriver(isStarBrand)
                        var printerState: PrinterConnectionInfo? = printer.devicePrinter
                        // An existing connection record is updated in place so its other fields
                        // survive; only a printer without one gets a fresh PrinterConnectionInfo.
                        if (printerState == null) printerState = PrinterConnectionInfo()
                        // Ties the record to the printer's clientId, which for a newly built
                        // Printer is whatever its constructor sets.
                        printerState.printerClientId = printer.clientId
                        printerState.deviceKey = DeviceInfo.getDeviceKey()
                        printerState.connected = true
                        printerState.status = PrinterStatus.PRINTER_STATUS_CONNECTED.id
                        printerState.updateTime = TimeUtils.currentTime()
                        printer.devicePrinter = printerState
                        // The Bluetooth address is stored in ip with port 0; connectSavedPrinter
                        // later reads ip back as the address to reconnect to.
                        printer.port = 0
                        printer.ip = data.address
                        // Bluetooth connection
                        printer.connectProto = 2
                        printer.mode = mode
                        printer.setKitchenPrinterOption(option)
                        // Passing true makes savePrinter call showProgress after the local save
                        // succeeds.
                        savePrinter(printer, true)
                    }
                    // These three states show the error with the device address; all other states
                    // are ignored.
                    PrinterEvent.PrinterState.CONNECT_FAILED, PrinterEvent.PrinterState.DISCONNECTED, PrinterEvent.PrinterState.CONNECTION_LOST -> view?.showError(
                        data.address
                    )
                    else -> {}
                }
            }
        })
    }

    /**
     * Saves through mUpdateKitchenPrinterTask and, on success, sends the Printer that the task
     * returns (not the argument) to the server. Both guards let a missing view pass, so with no
     * view the save still runs. Example: a connect reaching CONNECTED calls this with true, giving
     * setUsbVisible(true), the save, setUsbVisible(false), the server update, then showProgress.
     */
    fun savePrinter(printer: Printer?, isFullSave: Boolean) {
        if (view?.isActive() == false) {
            return
        }
        if (view?.isBluetoothEnabled() == true) {
            return
        }
        view?.setUsbVisible(true)
        mUpdateKitchenPrinterTask.setPrinter(printer)
        mUpdateKitchenPrinterTask.execute(object : Subscriber<Printer>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                view?.handleError(e)
                view?.setUsbVisible(false)
            }

            override fun onNext(printer: Printer) {
                view?.setUsbVisible(false)
                updatePrinterOnServer(printer)
                if (isFullSave) {
                    view?.showProgress()
                }
            }
        })
    }

    /**
     * run() is called with no subscriber, so the server result never reaches the view, and detach
     * does not unsubscribe this task.
     */
    private fun updatePrinterOnServer(printer: Printer) {
        mUpdateKitchenPrinterToServerTask.setPrinter(printer)
        mUpdateKitchenPrinterToServerTask.run()
    }

    fun connectLanPrinter(
        existingPrinter: Printer?,
        host: String,
        port: Int,
        mode: Int,
        name: String,
        option: String
    ) {
        if (view?.isBluetoothEnabled() == true) return

        view?.setUsbVisible(true)
        mConnectLanPrinterTask.setHost(host)
        mConnectLanPrinterTask.setPort(port)
        mConnectLanPrinterTask.setForceConnect(true)
        mConnectLanPrinterTask.execute(object : Subscriber<PrinterEvent>() {
            override fun onCompleted() {}

            // Any error leaves the page via finishPage instead of showing an error with the
            // address as the Bluetooth paths do.
            override fun onError(e: Throwable) {
                Logger2.e(e)
                view?.finishPage()
                view?.setUsbVisible(false)
            }

            override fun onNext(event: PrinterEvent) {
                view?.setUsbVisible(false)
                when (event.state) {
                    PrinterEvent.PrinterState.CONNECTED -> {
                        // Inputs are cleared before the printer is built; the name, host and port
                        // used below come from the parameters, not from the cleared fields.
                        view?.clearInputs()
                        val printer: Printer = existingPrinter ?: Printer().apply {
                            addTime = TimeUtils.currentTime()
                        }
                        printer.apply {
                            brand = 0
                            this.mode = mode
                            this.name = name
                            var printerState: PrinterConnectionInfo? = devicePrinter
                            if (printerState == null) printerState = PrinterConnectionInfo()
                            printerState.printerClientId = clientId
                            printerState.deviceKey = DeviceInfo.getDeviceKey()
                            printerState.connected = true
                            printerState.status = PrinterStatus.PRINTER_STATUS_CONNECTED.id
                            printerState.updateTime = TimeUtils.currentTime()
                            devicePrinter = printerState
                            // LAN connection
                            connectProto = 1
                            ip = host
                            // Inside apply the parameters port, mode and name shadow the Printer
                            // properties, so the this. qualifier is what writes to the printer.
                            this.port = port
                            setKitchenPrinterOption(option)
                        }
                        savePrinter(printer, true)
                    }
                    // A LAN failure shows the connect error (finishPage). CONNECTION_LOST
                    // falls to the else branch here, unlike the Bluetooth paths.
                    PrinterEvent.PrinterState.CONNECT_FAILED, PrinterEvent.PrinterState.DISCONNECTED -> view?.finishPage()
                    else -> {}
                }
            }
        })
    }

    /**
     * setUsbVisible(false) is reached only in onNext or onError. A null pair still calls
     * showPrinterDetail(null) but skips showUsbSupport.
     */
    fun loadKitchenPrinters(printerId: String, isLoadUsbSupport: Boolean) {
        view?.setUsbVisible(true)
        mLoadKitchenPrinterTask.setPrinterId(printerId)
        mLoadKitchenPrinterTask.setLoadUsbSupport(isLoadUsbSupport)
        mLoadKitchenPrinterTask.subscribe(object : Subscriber<Pair<Printer, Boolean>?>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                view?.handleError(e)
                view?.setUsbVisible(false)
            }

            override fun onNext(printerBooleanPair: Pair<Printer, Boolean>?) {
                view?.showPrinterDetail(printerBooleanPair?.first)
                if (isLoadUsbSupport && printerBooleanPair != null) {
                    view?.showUsbSupport(printerBooleanPair.second)
                }
                view?.setUsbVisible(false)
            }
        }, true)
    }

    /**
     * Reconnects a stored printer through the Bluetooth task, using its ip field as the address.
     * It does nothing for a null printer, for one whose isIpConnection() is false, or when the
     * view reports Bluetooth enabled. On success it only shows the printer and saves nothing.
     */
    fun connectSavedPrinter(printer: Printer?) {
        if (view?.isBluetoothEnabled() == true || printer == null || !printer.isIpConnection()) return

        view?.setUsbVisible(true)
        mConnectBluetoothPrinterTask.setStarBrand(printer.isStarBrand())
        mConnectBluetoothPrinterTask.setAddress(printer.ip)
        mConnectBluetoothPrinterTask.execute(object : Subscriber<PrinterEvent>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                Logger2.e(e)
                view?.showError(printer.ip)
                view?.setUsbVisible(false)
            }

            override fun onNext(event: PrinterEvent) {
                // Unlike connectBluetoothPrinter, setUsbVisible(false) runs only in the two
                // handled branches, so any other state leaves it as set above.
                when (event.state) {
                    PrinterEvent.PrinterState.CONNECTED -> {
                        view?.setUsbVisible(false)
                        view?.showPrinter(printer)
                    }
                    PrinterEvent.PrinterState.CONNECT_FAILED, PrinterEvent.PrinterState.DISCONNECTED, PrinterEvent.PrinterState.CONNECTION_LOST -> {
                        view?.setUsbVisible(false)
                        view?.showError(printer.ip)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * After the base detach, unsubscribes the four tasks started with execute or subscribe.
     */
    override fun detach() {
        super.detach()
        mConnectLanPrinterTask.unsubscribe()
        mLoadKitchenPrinterTask.unsubscribe()
        mUpdateKitchenPrinterTask.unsubscribe()
        mConnectBluetoothPrinterTask.unsubscribe()
    }
}
