package com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter;

import app.presenter.BaseView;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import bluetooth.BluetoothDetails;

/**
 * View contract for the kitchen printer screen; isBluetoothEnabled is the only query, and every
 * other method returns nothing.
 */
public interface KitchenPrinterView extends BaseView {

    void showPrinter(Printer printer);

    void showUsbSupport(Boolean supported);

    void showProgress();

    void showPrinterDetail(Printer printer);

    void clearInputs();

    void showError(String receipt);

    boolean isBluetoothEnabled();

    void setUsbVisible(boolean visible);

    void showConnection(BluetoothDetails connection);

    void finishPage();

    boolean isActive();

    void handleError(Throwable e);
}
