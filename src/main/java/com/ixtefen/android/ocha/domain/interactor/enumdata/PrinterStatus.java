/*
 * Printer connection states with integer ids: disconnected is 0 and connected is 1.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum PrinterStatus {
    PRINTER_STATUS_DISCONNECTED(0),
    PRINTER_STATUS_CONNECTED(1);

    public final int id;

    PrinterStatus(int id) {
        this.id = id;
    }
}
