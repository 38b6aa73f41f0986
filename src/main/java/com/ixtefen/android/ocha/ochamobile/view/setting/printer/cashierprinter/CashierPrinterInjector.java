/*
 * Gives outside code static setters that each assign one value to one task field of a
 * CashierPrinterPresenter, five fields in all. Each setter overwrites its field with no check, and
 * the setters share no state, so they can run in any order; which field is set follows the
 * assignment in each body, not the setter's name.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter;

import labelprinter.CashierPrinterTask;
import labelprinter.DisconnectPrinterTask;
import labelprinter.PrinterAction;
import labelprinter.PrinterListener;
import labelprinter.UpdateCashierPrinterTask;

public final class CashierPrinterInjector {
   public static void setPrinterDriver(CashierPrinterPresenter instance, PrinterAction value) {
      instance.mConnectBluetoothPrinterTask = value;
   }

   public static void setConnectionListener(CashierPrinterPresenter instance, PrinterListener value) {
      instance.mConnectLanPrinterTask = value;
   }

   public static void setPrinterMode(CashierPrinterPresenter instance, DisconnectPrinterTask value) {
      instance.mDisconnectPrinterTask = value;
   }

   public static void setPrinterSettings(CashierPrinterPresenter instance, CashierPrinterTask value) {
      instance.mLoadCashierPrinterTask = value;
   }

   public static void setPrinterCallback(CashierPrinterPresenter instance, UpdateCashierPrinterTask value) {
      instance.mUpdateCashierPrinterTask = value;
   }
}
