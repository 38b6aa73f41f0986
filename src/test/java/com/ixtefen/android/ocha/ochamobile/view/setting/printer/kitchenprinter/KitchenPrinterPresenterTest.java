/*
 * Tests the kitchen printer presenter from end to end. A CloudServer starts from the default seed
 * and a LanPrinterServer acts as the printer. The owner signs in through the app's own Retrofit
 * client, so the session injector is built with the real shop id and chain key. The presenter
 * first adds a printer named "Bar" with option "2", then edits it to "Kitchen" with "3". After
 * each save, which shows up as the Screen's "saved" call, the cloud's printer list is read through
 * a separately signed-in PrinterRepository, and the local record through PrinterDataStore.
 * Matching client and server ids show that the edit changed the same printer.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.MobileVerifyResponseModel;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.converter.DatabaseModule;
import app.core.NetworkUtil;
import app.di.AppInjector;
import app.login.LoginPrepareRepository;
import app.login.LoginRepository;
import app.printing.repository.PrinterDataStore;
import bluetooth.BluetoothDetails;
import cloud.CloudServer;
import converter.AppModule;
import di.DaggerAppComponent2;
import lanprinter.LanPrinterServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import printer.PrinterRepository;
import printer.PrinterRepositoryTest;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class KitchenPrinterPresenterTest {

    /**
     * The screen fake queues what the presenter tells it: showProgress is recorded as "saved",
     * showConnectError as "failed", and each error as "error" plus its text.
     */
    private static class Screen implements KitchenPrinterView {
        final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();
        volatile boolean busy;

        @Override public void showPrinter(Printer printer) { }
        @Override public void showUsbSupport(Boolean supported) { }
        @Override public void showProgress() { calls.add("saved"); }
        @Override public void showPrinterDetail(Printer printer) { }
        @Override public void clearInputs() { }
        @Override public void showError(String receipt) { calls.add("error " + receipt); }
        @Override public boolean getBluetoothEnable() { return busy; }
        /**
         * busy mirrors the last setUsbVisible value, and getBluetoothEnable returns it.
         */
        @Override public void setUsbVisible(boolean visible) { busy = visible; }
        @Override public void showBluetoothResult(BluetoothDetails connection) { }
        @Override public void showConnectError() { calls.add("failed"); }
        @Override public boolean isActive() { return true; }
        @Override public void handleError(Throwable e) { calls.add("error " + e); }
        @Override public void showLoading() { }
        @Override public void showLoadingWhite() { }
        @Override public void hideLoading() { }
        @Override public void showError(Throwable e) { calls.add("error " + e); }
        @Override public void showMessage(int messageId) { }
        @Override public boolean checkNetworkAvailable() { return true; }
    }

    @Test
    public void kitchenPrinterAddedByItsAddressAndEditedReachesTheCloud() throws Exception {
        // The LAN connect checks the network through this test's Application, not one an earlier test started.
        app.core.NetworkUtil.init(RuntimeEnvironment.getApplication());
        // The splash stores the device serial before any screen after it runs; a saved printer carries the device key.
        app.core.DeviceInfo.initSerial();
        // Both servers close when the test ends, the LAN printer first.
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED); LanPrinterServer lan = new LanPrinterServer()) {
            // This repository signs in on its own client, separately from the app's session, so
            // the test reads what the cloud holds independently of the presenter.
            PrinterRepository repository = new PrinterRepository(new Retrofit.Builder().baseUrl(cloud.url())
                    .client(PrinterRepositoryTest.signedInClient(cloud.url(), "owner", "lotus123"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(PrinterService.class));
            // The owner signs in through the app's client, and the session graph is built as sign-in builds it.
            OchaMobileApp app = (OchaMobileApp) RuntimeEnvironment.getApplication();
            // The server URL is set before the login service below is created and used.
            NetworkUtil.setServerUrl(cloud.url());
            LoginService login = app.getApplicationComponent().retrofit().create(LoginService.class);
            MobileVerifyResponseModel verify = new LoginPrepareRepository(login).preparePasswordLogin("0901234567", "owner").toBlocking().single();
            GetLoginTokenResponseModel signedIn = new LoginRepository(login).loginWithPassword("lotus123", verify.salt, verify.verifyCode).toBlocking().single();
            // The shop id from the sign-in answer, as a string, keys both the database module and
            // the app module.
            String shopId = String.valueOf(signedIn.shopId);
            AppInjector session = DaggerAppComponent2.builder().appComponent(app.getApplicationComponent())
                    .databaseModule(new DatabaseModule(app, shopId, signedIn.getChainKey())).appModule(new AppModule(shopId, 0)).build();
            // The local printer store over the app's gCache, used below to read the saved records
            // by client id.
            PrinterDataStore printers = new PrinterDataStore(app.getApplicationComponent().gCache(), null, repository);
            Screen screen = new Screen();
            KitchenPrinterPresenter presenter = new KitchenPrinterPresenter(screen);
            session.injectKitchenPrinterView(presenter);

            // With no existing printer passed in, this call adds a new one named "Bar" with
            // kitchen option "2".
            presenter.connectLanPrinter(null, lan.getHost(), lan.getPort(), 1, "Bar", "2");
            assertEquals("saved", next(screen));
            // lastOnCloud keeps polling because the cloud update can land after the screen hears
            // of the save.
            Printer added = lastOnCloud(repository, "Bar");
            assertEquals("Bar", added.name);
            assertEquals(lan.getPort(), added.port);
            // A server id above 0 shows that the cloud assigned an id to the new printer.
            assertTrue(added.serverId > 0);

            // The kitchen option is checked on the local record, found by the client id the cloud
            // returned.
            Printer local = printers.getByCid(added.clientId).toBlocking().single();
            assertEquals("2", local.getKitchenPrinterOption());
            // Passing the stored printer makes this an edit of that record rather than a new one.
            presenter.connectLanPrinter(local, lan.getHost(), lan.getPort(), 1, "Kitchen", "3");
            assertEquals("saved", next(screen));
            Printer edited = lastOnCloud(repository, "Kitchen");
            // Equal client and server ids show that the edit updated the same printer instead of
            // adding a second one.
            assertEquals(added.clientId, edited.clientId);
            assertEquals(added.serverId, edited.serverId);
            assertEquals("Kitchen", edited.name);
            assertEquals("3", printers.getByCid(added.clientId).toBlocking().single().getKitchenPrinterOption());
        }
    }

    /** The server update runs after the screen is told of the save, so the cloud is read until it holds the name. */
    private static Printer lastOnCloud(PrinterRepository repository, String name) throws InterruptedException {
        Printer last = null;
        // The loop stops once the last printer in the cloud's list has the wanted name, or after
        // 150 rounds of 100 ms.
        for (int i = 0; i < 150 && (last == null || !name.equals(last.name)); i++) {
            Thread.sleep(100);
            List<Printer> held = repository.getPrinters(0).toBlocking().single().printers;
            // Only the last printer in the list is compared with the name.
            last = held.get(held.size() - 1);
        }
        return last;
    }

    /** The session's tasks answer on the main thread, so the main looper runs while the screen's next call is awaited. */
    private static String next(Screen screen) throws InterruptedException {
        String call = null;
        // Same wait as the cashier test: up to 150 rounds of running the main looper and then a
        // 100 ms poll, returning null if nothing is queued.
        for (int i = 0; i < 150 && call == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            call = screen.calls.poll(100, TimeUnit.MILLISECONDS);
        }
        return call;
    }
}
