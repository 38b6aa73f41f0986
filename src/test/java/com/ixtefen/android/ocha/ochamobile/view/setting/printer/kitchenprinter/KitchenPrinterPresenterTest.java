package com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.printing.repository.PrinterDataStore;
import bluetooth.BluetoothDetails;
import cache.GCacheImpl;
import cloud.CloudServer;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import labelprinter.PrinterAction;
import labelprinter.PrinterCallback;
import labelprinter.PrinterListener;
import labelprinter.PrinterNavigator;
import labelprinter.PrinterRouter;
import lanprinter.LanPrinterServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import printer.PrinterRepository;
import printer.PrinterRepositoryTest;
import printservice.PrinterService2;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class KitchenPrinterPresenterTest {

    private static class Screen implements KitchenPrinterView {
        final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();
        volatile boolean busy;

        @Override public void showPrinter(Printer printer) { }
        @Override public void showUsbSupport(Boolean supported) { }
        @Override public void showProgress() { calls.add("saved"); }
        @Override public void showPrinterDetail(Printer printer) { }
        @Override public void clearInputs() { }
        @Override public void showError(String receipt) { calls.add("error " + receipt); }
        @Override public boolean isBluetoothEnabled() { return busy; }
        @Override public void setUsbVisible(boolean visible) { busy = visible; }
        @Override public void showConnection(BluetoothDetails connection) { }
        @Override public void finishPage() { calls.add("failed"); }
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
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED); LanPrinterServer lan = new LanPrinterServer()) {
            PrinterRepository repository = new PrinterRepository(new Retrofit.Builder().baseUrl(cloud.url())
                    .client(PrinterRepositoryTest.signedInClient(cloud.url(), "owner", "lotus123"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(PrinterService.class));
            PrinterDataStore printers = new PrinterDataStore(new GCacheImpl(RuntimeEnvironment.getApplication()), null, repository);
            PrinterService2 service = new PrinterService2(RuntimeEnvironment.getApplication());
            BackgroundExecutor now = Runnable::run;
            SchedulerProvider immediate = Schedulers::immediate;
            Screen screen = new Screen();
            KitchenPrinterPresenter presenter = new KitchenPrinterPresenter(screen);
            presenter.mLoadKitchenPrinterTask = new PrinterNavigator(printers, RuntimeEnvironment.getApplication(), now, immediate);
            presenter.mUpdateKitchenPrinterTask = new PrinterRouter(printers, now, immediate);
            presenter.mUpdateKitchenPrinterToServerTask = new PrinterCallback(printers, now, immediate);
            presenter.mConnectBluetoothPrinterTask = new PrinterAction(service, now, immediate);
            presenter.mConnectLanPrinterTask = new PrinterListener(service, now, immediate);

            presenter.connectLanPrinter(null, lan.getHost(), lan.getPort(), 1, "Bar", "2");
            assertEquals("saved", screen.calls.poll(15, TimeUnit.SECONDS));
            List<Printer> held = repository.getPrinters(0).toBlocking().single().printers;
            Printer added = held.get(held.size() - 1);
            assertEquals("Bar", added.name);
            assertEquals(lan.getPort(), added.port);
            assertTrue(added.serverId > 0);

            Printer local = printers.getByCid(added.clientId).toBlocking().single();
            assertEquals("2", local.getKitchenPrinterOption());
            presenter.connectLanPrinter(local, lan.getHost(), lan.getPort(), 1, "Kitchen", "3");
            assertEquals("saved", screen.calls.poll(15, TimeUnit.SECONDS));
            held = repository.getPrinters(0).toBlocking().single().printers;
            Printer edited = held.get(held.size() - 1);
            assertEquals(added.clientId, edited.clientId);
            assertEquals(added.serverId, edited.serverId);
            assertEquals("Kitchen", edited.name);
            assertEquals("3", printers.getByCid(added.clientId).toBlocking().single().getKitchenPrinterOption());
        }
    }
}
