package com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter;

import app.presenter.BaseView;
import bluetooth.BluetoothDetails;
import printer.PrinterConfig;

/**
 * Screen contract for the cashier printer page. isConnected is its only method that returns a
 * value.
 */
public interface CashierPrinterView extends BaseView {
   void refreshPrinters();

   void showLoading();

   void showPrinterInfo(PrinterConfig printerConfig);

   void hideLoading();

   void showMessage(String message);

   boolean isConnected();

   void setBluetoothEnabled(boolean state);

   void showPrinterList(BluetoothDetails bluetoothDetails);

   boolean isActive();

   void onPrinterUpdated();
}
