package com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.eventbus.RxEventBus;
import app.store.setting.StoreSettingRepositoryImpl;
import bluetooth.BluetoothDetails;
import cache.GCacheImpl;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import labelprinter.CashierPrinterTask;
import labelprinter.DisconnectPrinterTask;
import labelprinter.PrinterAction;
import labelprinter.PrinterListener;
import labelprinter.UpdateCashierPrinterTask;
import lanprinter.LanPrinterServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import printer.PrinterConfig;
import printservice.PrinterService2;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CashierPrinterPresenterTest {

    /** The screen's side: what the presenter tells it, in order. */
    private static class Screen implements CashierPrinterView {
        final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();
        volatile boolean busy;

        @Override public void refreshPrinters() { calls.add("refresh"); }
        @Override public void showLoading() { calls.add("connected"); }
        @Override public void showLoadingWhite() { }
        @Override public void showPrinterInfo(PrinterConfig printerConfig) { }
        @Override public void hideLoading() { }
        @Override public void showError(Throwable e) { calls.add("error " + e); }
        @Override public void showMessage(int messageId) { }
        @Override public boolean checkNetworkAvailable() { return true; }
        @Override public void showMessage(String message) { calls.add("message " + message); }
        @Override public boolean isConnected() { return busy; }
        @Override public void setBluetoothEnabled(boolean state) {
            busy = state;
            if (!state) {
                calls.add("idle");
            }
        }
        @Override public void showPrinterList(BluetoothDetails bluetoothDetails) { }
        @Override public boolean isActive() { return true; }
        @Override public void onPrinterUpdated() { calls.add("saved"); }
    }

    @Test
    public void cashierPrinterConnectsByIpAndPortIsSavedWithItsWidthAndDisconnects() throws Exception {
        try (LanPrinterServer printer = new LanPrinterServer()) {
            StoreSettingRepositoryImpl settings = new StoreSettingRepositoryImpl(
                    new GCacheImpl(RuntimeEnvironment.getApplication()), new Gson(), new RxEventBus());
            PrinterService2 service = new PrinterService2(RuntimeEnvironment.getApplication());
            BackgroundExecutor now = Runnable::run;
            SchedulerProvider immediate = Schedulers::immediate;
            Screen screen = new Screen();
            CashierPrinterPresenter presenter = new CashierPrinterPresenter(screen);
            presenter.mLoadCashierPrinterTask = new CashierPrinterTask(settings, now, immediate);
            presenter.mUpdateCashierPrinterTask = new UpdateCashierPrinterTask(settings, now, immediate);
            presenter.mConnectLanPrinterTask = new PrinterListener(service, now, immediate);
            presenter.mConnectBluetoothPrinterTask = new PrinterAction(service, now, immediate);
            presenter.mDisconnectPrinterTask = new DisconnectPrinterTask(service, settings, now, immediate);

            presenter.connectLanPrinter(printer.getHost(), printer.getPort(), 80);
            assertEquals("connected", screen.calls.poll(15, TimeUnit.SECONDS));
            assertEquals("saved", screen.calls.poll(15, TimeUnit.SECONDS));
            assertEquals("idle", screen.calls.poll(15, TimeUnit.SECONDS));
            assertEquals(1, printer.getConnections());
            PrinterConfig saved = settings.fetchSetting().toBlocking().single();
            assertEquals(printer.getHost(), saved.address);
            assertEquals(printer.getPort(), saved.port);
            assertEquals(80, saved.getWidth());
            assertNotNull(saved.connectionId);

            presenter.disconnectPrinter(saved.connectionId);
            assertTrue(printer.awaitDisconnections(1, 10000));
            assertNull(settings.fetchSetting().toBlocking().single());
        }
    }
}
