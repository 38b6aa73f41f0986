package com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter;

import app.presenter.BaseView;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import bluetooth.BluetoothDetails;

/**
 * View contract for the kitchen printer screen; isBluetoothEnabled is the only query, and every
 * other method returns nothing. The screen names some steps another way; the presenter's names
 * hand on to the screen's.
 */
public interface KitchenPrinterView extends BaseView {

    void showPrinter(Printer printer);

    void showUsbSupport(Boolean supported);

    void showProgress();

    void showPrinterDetail(Printer printer);

    void clearInputs();

    void showError(String receipt);

    /** Whether a connect or save is under way. */
    default boolean isBluetoothEnabled() {
        return getBluetoothEnable();
    }

    boolean getBluetoothEnable();

    void setUsbVisible(boolean visible);

    default void showConnection(BluetoothDetails connection) {
        showBluetoothResult(connection);
    }

    void showBluetoothResult(BluetoothDetails connection);

    /** A LAN connect failed. */
    default void finishPage() {
        showConnectError();
    }

    void showConnectError();

    boolean isActive();

    default void handleError(Throwable e) {
        showError(e);
    }
}
