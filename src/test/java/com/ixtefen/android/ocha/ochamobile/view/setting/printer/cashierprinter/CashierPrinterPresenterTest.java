/*
 * Tests the cashier printer presenter against a LanPrinterServer that accepts its TCP connection.
 * A Screen fake records the presenter's calls as short words in a queue. connectedAt builds a
 * session injector for shop 1001, the way sign-in builds it, and injects the presenter. It then
 * connects at width 80 and expects connected, idle, saved, in that order. next reads that queue
 * while running the main looper. One test reads the saved PrinterConfig back through a
 * StoreSettingRepositoryImpl and waits for it to be cleared after a disconnect. The other checks
 * that a disconnect lets the screen go, so a second connect reaches the printer.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.converter.DatabaseModule;
import app.di.AppInjector;
import app.eventbus.RxEventBus;
import app.store.setting.StoreSettingRepositoryImpl;
import bluetooth.BluetoothDetails;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import converter.AppModule;
import di.DaggerAppComponent2;
import lanprinter.LanPrinterServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import printer.PrinterConfig;

@RunWith(RobolectricTestRunner.class)
public class CashierPrinterPresenterTest {

    /** The screen's side: what the presenter tells it, in order. */
    private static class Screen implements CashierPrinterView {
        /**
         * The queue is filled from the main thread and from background work while the test thread
         * polls it, so a blocking queue is used instead of a list.
         */
        final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();
        /**
         * This is written by setBluetoothEnabled and read through isConnected, possibly on
         * different threads.
         */
        volatile boolean busy;

        /**
         * The recorded words are the test's own labels: showConnectFailed records "refresh" and
         * showLoading records "connected".
         */
        @Override public void showConnectFailed() { calls.add("refresh"); }
        @Override public void showLoading() { calls.add("connected"); }
        @Override public void showLoadingWhite() { }
        @Override public void showPrinterInfo(PrinterConfig printerConfig) { }
        @Override public void hideLoading() { }
        @Override public void showError(Throwable e) { calls.add("error " + e); }
        @Override public void showMessage(int messageId) { }
        @Override public boolean checkNetworkAvailable() { return true; }
        @Override public void showMessage(String message) { calls.add("message " + message); }
        @Override public boolean isConnected() { return busy; }
        /**
         * Only a false argument records "idle", the point where the screen is let go. A true
         * argument just marks the screen busy.
         */
        @Override public void setBluetoothEnabled(boolean state) {
            busy = state;
            if (!state) {
                calls.add("idle");
            }
        }
        @Override public void onDeviceConnected(BluetoothDetails bluetoothDetails) { }
        @Override public boolean isActive() { return true; }
        @Override public void onPrinterUpdated() { calls.add("saved"); }
    }

    /** The screen's presenter, its tasks from the session graph as sign-in builds it, once it has connected the printer at width 80 and saved it. */
    private static CashierPrinterPresenter connectedAt(LanPrinterServer printer, Screen screen) throws InterruptedException {
        OchaMobileApp app = (OchaMobileApp) RuntimeEnvironment.getApplication();
        // The session graph sits on the app's own component, with a database module for shop
        // "1001" and an empty chain key.
        AppInjector session = DaggerAppComponent2.builder().appComponent(app.getApplicationComponent())
                .databaseModule(new DatabaseModule(app, "1001", "")).appModule(new AppModule("1001", 0)).build();
        CashierPrinterPresenter presenter = new CashierPrinterPresenter(screen);
        session.injectCashierPrinterView(presenter);
        // Width 80 is the value the first test later reads back from the saved setting.
        presenter.connectLanPrinter(printer.getHost(), printer.getPort(), 80);
        // The screen is let go at once; the save answers after it, from the background.
        assertEquals("connected", next(screen));
        assertEquals("idle", next(screen));
        // If any of the three calls does not come, next returns null after about 15 s and these
        // assertions fail, so the order is strict.
        assertEquals("saved", next(screen));
        return presenter;
    }

    @Test
    public void cashierPrinterConnectsByIpAndPortIsSavedWithItsWidthAndDisconnects() throws Exception {
        try (LanPrinterServer printer = new LanPrinterServer()) {
            OchaMobileApp app = (OchaMobileApp) RuntimeEnvironment.getApplication();
            StoreSettingRepositoryImpl settings = new StoreSettingRepositoryImpl(app.getApplicationComponent().gCache(), new Gson(), new RxEventBus());
            Screen screen = new Screen();
            CashierPrinterPresenter presenter = connectedAt(printer, screen);
            // Exactly one TCP connection must have reached the printer server.
            assertEquals(1, printer.getConnections());
            // A new repository over the app's gCache reads the setting the presenter saved.
            PrinterConfig saved = settings.fetchSetting().toBlocking().single();
            assertEquals(printer.getHost(), saved.address);
            assertEquals(printer.getPort(), saved.port);
            assertEquals(80, saved.getWidth());
            // The saved connectionId is needed, since it is the id passed to disconnectPrinter
            // below.
            assertNotNull(saved.connectionId);

            presenter.disconnectPrinter(saved.connectionId);
            // awaitDisconnections waits up to 10000 ms for one closed connection.
            assertTrue(printer.awaitDisconnections(1, 10000));
            // The printer is forgotten after the disconnect, from the background.
            for (int i = 0; i < 100 && settings.fetchSetting().toBlocking().single() != null; i++) {
                // Up to 100 rounds of 100 ms, about 10 s in all. After that the assertNull below
                // decides.
                Thread.sleep(100);
            }
            assertNull(settings.fetchSetting().toBlocking().single());
        }
    }

    @Test
    public void aDisconnectLetsTheScreenGoSoThePrinterCanBeConnectedAgain() throws Exception {
        try (LanPrinterServer printer = new LanPrinterServer()) {
            Screen screen = new Screen();
            CashierPrinterPresenter presenter = connectedAt(printer, screen);

            // Here the id is computed from host and port through PrinterManager instead of being
            // read from a saved setting.
            presenter.disconnectPrinter(connection.PrinterManager.getNetworkPrinterId(printer.getHost(), printer.getPort()));
            // The disconnect has to produce another setBluetoothEnabled(false), which frees the
            // screen.
            assertEquals("idle", next(screen));
            presenter.connectLanPrinter(printer.getHost(), printer.getPort(), 80);
            // The count of 2 is cumulative: the connection from connectedAt plus this new one.
            assertTrue(printer.awaitConnections(2, 10000));
        }
    }

    /** The session's tasks answer on the main thread, so the main looper runs while the screen's next call is awaited. */
    private static String next(Screen screen) throws InterruptedException {
        // The result stays null when no call arrives within the loop.
        String call = null;
        // Up to 150 rounds, each running the main looper's queued work and then polling for 100
        // ms, so the wait is about 15 s at most.
        for (int i = 0; i < 150 && call == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            call = screen.calls.poll(100, TimeUnit.MILLISECONDS);
        }
        return call;
    }
}
