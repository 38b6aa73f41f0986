/*
 * Checks PrinterSettingsPresenter against a recording view instead of a screen. The presenter is
 * injected from the session component, asked to watch the cashier printer status and to load
 * kitchen printers, and the view then records one kitchen printer named "Kitchen" and a
 * disconnected cashier printer.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.network.model.HostConfig;
import app.printersettings.PrinterSettingsPresenter;
import printersettings.PrinterSettingView;

@RunWith(RobolectricTestRunner.class)
public class PrinterSettingsTest {

    @Test
    public void thePrinterSettingsListTheShopsKitchenPrintersFromTheCloudAndTheCashierPrinterState() throws Exception {
        try (SignedIn session = new SignedIn()) {
            Shown shown = new Shown();
            PrinterSettingsPresenter presenter = new PrinterSettingsPresenter(shown);
            // The presenter's dependencies come from the signed-in session, so injection must come
            // before either load call.
            session.app.getSessionComponent().injectReceiptView(presenter);

            presenter.observePrinterStatus();
            presenter.loadKitchenPrinters();
            // Both fields start as null and are set only by the presenter's callbacks, so the test
            // waits for both results to arrive.
            SignedIn.await(() -> shown.printers != null && shown.cashierConnected != null);

            assertEquals(1, shown.printers.size());
            assertEquals("Kitchen", shown.printers.get(0).name);
            assertFalse(shown.cashierConnected);
        }
    }

    /**
     * Records the two results under test and ignores the loading and message calls.
     */
    private static class Shown implements PrinterSettingView {
        List<Printer> printers;
        /**
         * A Boolean rather than a boolean, so that null can mean "not reported yet".
         */
        Boolean cashierConnected;

        @Override
        public void showPrinters(List<Printer> printerList) {
            printers = printerList;
        }

        @Override
        public void showPrinterSection(HostConfig hostConfig) {
        }

        @Override
        public void setCashierPrinterConnected(boolean connected) {
            cashierConnected = connected;
        }

        @Override
        public void showError(Throwable e) {
            // Any error reported by the presenter is turned into an AssertionError.
            throw new AssertionError(e);
        }

        @Override public void showLoading() {}
        @Override public void showLoadingWhite() {}
        @Override public void hideLoading() {}
        @Override public void showMessage(int messageId) {}
        /**
         * The presenter is always told that the network is available.
         */
        @Override public boolean checkNetworkAvailable() { return true; }
    }
}
