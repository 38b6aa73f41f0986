/*
 * Drives connecting, disconnecting, loading and saving the cashier printer for its view. Each
 * action runs an injected task with an RxJava Subscriber whose callbacks report back to the view.
 * A Bluetooth or LAN connect that reaches CONNECTED builds a PrinterConfig and hands it to
 * updateCashierPrinter, which saves it and tells the view. The connect and disconnect methods
 * share one pattern: they return early if the view reports isConnected, call
 * setBluetoothEnabled(true) before starting, and call it with false when an event or error
 * arrives. detach unsubscribes the tasks so later callbacks do not reach the view.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter

import bluetooth.BluetoothDetails
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import javax.inject.Inject
import labelprinter.CashierPrinterTask
import labelprinter.DisconnectPrinterTask
import labelprinter.PrinterAction
import labelprinter.PrinterListener
import labelprinter.UpdateCashierPrinterTask
import logging.Logger2
import app.presenter.BasePresenter
import printer.PrinterConfig
import rx.Subscriber

class CashierPrinterPresenter(view: CashierPrinterView) :
    BasePresenter<CashierPrinterView>(view) {

    @Inject
    lateinit var mLoadCashierPrinterTask: CashierPrinterTask

    @Inject
    lateinit var mUpdateCashierPrinterTask: UpdateCashierPrinterTask

    @Inject
    lateinit var mConnectLanPrinterTask: PrinterListener

    @Inject
    lateinit var mConnectBluetoothPrinterTask: PrinterAction

    @Inject
    lateinit var mDisconnectPrinterTask: DisconnectPrinterTask

    /**
     * All five injected tasks are unsubscribed here, so an event arriving after detach cannot call
     * into the view.
     */
    override fun detach() {
        super.detach()
        mConnectLanPrinterTask.unsubscribe()
        mDisconnectPrinterTask.unsubscribe()
        mLoadCashierPrinterTask.unsubscribe()
        mUpdateCashierPrinterTask.unsubscribe()
        mConnectBluetoothPrinterTask.unsubscribe()
    }

    /**
     * 连接蓝牙打印机
     */
    fun connectBluetoothPrinter(data: BluetoothDetails, paperSize: Int, forceReconnect: Boolean) {
        // A call made while the view reports isConnected is dropped without any view update.
        if (getView()?.isConnected == true) {
            return
        }
        getView()?.setBluetoothEnabled(true)
        mConnectBluetoothPrinterTask.isForceReconnect = forceReconnect
        mConnectBluetoothPrinterTask.setAddress(data.address)
        mConnectBluetoothPrinterTask.execute(object : Subscriber<PrinterEvent>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.e(e)
                getView()?.showMessage(data.address)
                getView()?.setBluetoothEnabled(false)
            }

            override fun onNext(event: PrinterEvent) {
                // setBluetoothEnabled(false) runs after every event, including states that fall to
                // the empty else branch. onCompleted leaves it untouched.
                when (event.state) {
                    PrinterEvent.PrinterState.CONNECTED -> {
                        getView()?.showPrinterList(data)
                        val ocPrinter = PrinterConfig()
                        ocPrinter.connectionId = event.connectionId
                        ocPrinter.address = data.address
                        ocPrinter.isBluetooth = true
                        ocPrinter.paperSize = paperSize
                        ocPrinter.forceReconnect = forceReconnect
                        // The config records the forceReconnect choice twice: once as a flag, and
                        // once through the connection info the task returns for it.
                        ocPrinter.connectionInfo = mConnectBluetoothPrinterTask.getConnectionInfo(forceReconnect)
                        updateCashierPrinter(ocPrinter)
                    }
                    PrinterEvent.PrinterState.CONNECT_FAILED, PrinterEvent.PrinterState.DISCONNECTED, PrinterEvent.PrinterState.CONNECTION_LOST -> {
                        getView()?.showMessage(data.address)
                    }
                    else -> {
                        //Do nothing
                    }
                }
                getView()?.setBluetoothEnabled(false)
            }
        })
    }


    /**
     * 连接局域网打印机
     *
     * @param host  IP
     * @param port  端口
     * @param paperSize 纸张尺寸
     */
    fun connectLanPrinter(host: String, port: Int, paperSize: Int) {
        if (getView()?.isConnected == true) {
            return
        }
        getView()?.setBluetoothEnabled(true)
        mConnectLanPrinterTask.setHost(host)
        mConnectLanPrinterTask.setPort(port)
        // Auto reconnect is turned off for this attempt. Unlike the Bluetooth path, failures here
        // refresh the printer list instead of showing the address.
        mConnectLanPrinterTask.setAutoReconnect(false)
        mConnectLanPrinterTask.execute(object : Subscriber<PrinterEvent>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.e(e)
                getView()?.refreshPrinters()
                getView()?.setBluetoothEnabled(false)
            }

            override fun onNext(event: PrinterEvent) {
                when (event.state) {
                    PrinterEvent.PrinterState.CONNECTED -> {
                        // On success the view shows loading while a config is saved, built with
                        // the host as its address and the given port.
                        getView()?.showLoading()
                        val ocPrinter = PrinterConfig()
                        ocPrinter.address = host
                        ocPrinter.port = port
                        ocPrinter.paperSize = paperSize
                        ocPrinter.connectionId = event.connectionId
                        updateCashierPrinter(ocPrinter)
                    }
                    PrinterEvent.PrinterState.CONNECT_FAILED, PrinterEvent.PrinterState.DISCONNECTED, PrinterEvent.PrinterState.CONNECTION_LOST -> {
                        getView()?.refreshPrinters()
                    }
                    else -> {
                        //Do nothing
                    }
                }
                getView()?.setBluetoothEnabled(false)
            }
        })
    }

    /**
     * 重连局域网打印机
     *
     * @param disconnectPrinterId 要断开的打印机id
     * @param host         IP
     * @param port         端口
     * @param paperSize       纸张尺寸
     */
    fun reconnectLanPrinter(disconnectPrinterId: String, host: String, port: Int, paperSize: Int) {
        if (getView()?.isConnected == true) {
            return
        }
        getView()?.setBluetoothEnabled(true)
        mDisconnectPrinterTask.setConnectionId(disconnectPrinterId)
        // The old connection is dropped first, and connectLanPrinter runs after either outcome, so
        // a failed disconnect still leads to a new connect attempt. The flag is reset to false
        // just before connectLanPrinter sets it to true again.
        mDisconnectPrinterTask.execute(object : Subscriber<Boolean?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.e(e)
                getView()?.setBluetoothEnabled(false)
                connectLanPrinter(host, port, paperSize)
            }

            override fun onNext(aBoolean: Boolean?) {
                getView()?.setBluetoothEnabled(false)
                connectLanPrinter(host, port, paperSize)
            }
        })
    }

    /**
     * 断开打印机。
     */
    fun disconnectPrinter(connectionId: String) {
        if (getView()?.isConnected == true) {
            return
        }
        getView()?.setBluetoothEnabled(true)
        mDisconnectPrinterTask.setConnectionId(connectionId)
        mDisconnectPrinterTask.execute(object : Subscriber<Boolean?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.e(e)
                getView()?.setBluetoothEnabled(false)
            }

            override fun onNext(aBoolean: Boolean?) {
                getView()?.setBluetoothEnabled(false)
            }
        })
    }

    /**
     * 加载收银打印机
     */
    fun loadCashierPrinter() {
        // Asks the task for a forced refresh. The result may be null and is passed to
        // showPrinterInfo as is. Errors go to showError without being logged.
        mLoadCashierPrinterTask.setForceRefresh(true)
        mLoadCashierPrinterTask.execute(object : Subscriber<PrinterConfig?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                getView()?.showError(e)
            }

            override fun onNext(ocPrinter: PrinterConfig?) {
                getView()?.showPrinterInfo(ocPrinter)
                getView()?.setBluetoothEnabled(false)
            }
        })
    }

    /**
     * 更新打印机
     */
    fun updateCashierPrinter(printer: PrinterConfig) {
        // Only an explicit isActive of false stops the save. With no view attached, getView() is
        // null, null == false is false, and the task still runs.
        if (getView()?.isActive == false){
            return
        }
        mUpdateCashierPrinterTask.setConfig(printer)
        mUpdateCashierPrinterTask.execute(object : Subscriber<PrinterConfig>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.e(e)
                getView()?.showError(e)
            }
            override fun onNext(ocPrinter: PrinterConfig) {
                getView()?.onPrinterUpdated()
            }
        })
    }

}
