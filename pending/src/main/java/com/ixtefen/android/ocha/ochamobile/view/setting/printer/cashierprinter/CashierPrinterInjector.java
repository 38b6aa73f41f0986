package com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter;

import labelprinter.CashierPrinterTask;
import labelprinter.PrinterAction;
import labelprinter.PrinterCallback;
import labelprinter.PrinterListener;
import labelprinter.PrinterMode;

/**
 * Each static setter writes one presenter field directly. The field written is the one in its
 * body, which differs from the setter's name.
 */
public final class CashierPrinterInjector {
   public static void setPrinterDriver(CashierPrinterPresenter instance, PrinterAction value) {
      instance.connectBluetoothPrinterTask = value;
   }

   public static void setConnectionListener(CashierPrinterPresenter instance, PrinterListener value) {
      instance.connectLanPrinterTask = value;
   }

   public static void setPrinterMode(CashierPrinterPresenter instance, PrinterMode value) {
      instance.disconnectPrinterTask = value;
   }

   public static void setPrinterSettings(CashierPrinterPresenter instance, CashierPrinterTask value) {
      instance.loadCashierPrinterTask = value;
   }

   public static void setPrinterCallback(CashierPrinterPresenter instance, PrinterCallback value) {
      instance.updateCashierPrinterTask = value;
   }
}
