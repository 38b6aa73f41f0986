package com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter;

import app.presenter.BaseView;
import bluetooth.BluetoothDetails;
import printer.PrinterConfig;

/**
 * Screen contract for the cashier printer page. isConnected is its only method that returns a
 * value. The screen names some steps another way; the presenter's names hand on to the screen's.
 */
public interface CashierPrinterView extends BaseView {
   /** A LAN connect failed. */
   default void refreshPrinters() {
      showConnectFailed();
   }

   void showConnectFailed();

   void onDeviceConnected(BluetoothDetails bluetoothDetails);

   void showLoading();

   void showPrinterInfo(PrinterConfig printerConfig);

   void hideLoading();

   void showMessage(String message);

   boolean isConnected();

   void setBluetoothEnabled(boolean state);

   default void showPrinterList(BluetoothDetails bluetoothDetails) {
      onDeviceConnected(bluetoothDetails);
   }

   boolean isActive();

   /** The printer is saved: the screen shows it connected. */
   default void onPrinterUpdated() {
      hideLoading();
   }
}
