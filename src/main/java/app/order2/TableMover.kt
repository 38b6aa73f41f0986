package app.order2

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer

/**
 * The printer's connection as the printing stats name it.
 */
object TableMover {
    @JvmStatic
    fun getPrinterType(printer: Printer?): String {
        return when {
            printer == null -> ""
            printer.isBluetoothConnection -> "bluetooth"
            printer.isUsbConnection -> "usb"
            printer.isIpConnection -> "lan"
            else -> "other"
        }
    }
}
