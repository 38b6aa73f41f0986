/*
 * Static helpers that set the presenter's five dependency fields from outside. Each method writes
 * exactly one field and returns nothing.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter;

import labelprinter.PrinterAction;
import labelprinter.PrinterCallback;
import labelprinter.PrinterListener;
import labelprinter.PrinterNavigator;
import labelprinter.PrinterRouter;

public final class KitchenPrinterInjector {

    /**
     * Which field receives which value follows the presenter's field names, not the parameter
     * types. For example, a PrinterListener goes into mConnectLanPrinterTask and a PrinterRouter
     * into mUpdateKitchenPrinterTask.
     */
    public static void injectListener(KitchenPrinterPresenter instance, PrinterListener value) {
        instance.mConnectLanPrinterTask = value;
    }

    public static void injectRouter(KitchenPrinterPresenter instance, PrinterRouter value) {
        instance.mUpdateKitchenPrinterTask = value;
    }

    public static void injectPrinterAction(KitchenPrinterPresenter instance, PrinterAction value) {
        instance.mConnectBluetoothPrinterTask = value;
    }

    public static void injectNavigator(KitchenPrinterPresenter instance, PrinterNavigator value) {
        instance.mLoadKitchenPrinterTask = value;
    }

    public static void injectCallback(KitchenPrinterPresenter instance, PrinterCallback value) {
        instance.mUpdateKitchenPrinterToServerTask = value;
    }
}
