package cashdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.repository.CartStore;
import app.cashdrawer2.CashDrawerRepository;
import app.converter.DatabaseModule;
import app.datastore.SettingDataStoreImpl;
import app.eventbus.RxEventBus;
import app.order.OrderRepository;
import app.rensafen.ZendeVoPrefs;
import app.result.DecimalValue;
import app.subscription.SubscriptionStateTest;
import cache.GCacheImpl;
import cashier.CashDrawerSession;
import cloud.CloudServer;
import executor.BackgroundExecutor;
import retrofit2.Retrofit;
import rx.Observable;
import setting.PrinterRegistry;

@RunWith(RobolectricTestRunner.class)
public class CashDrawerMonitorTest {

    @Test
    public void theMonitorFollowsTheShopsDrawerSwitchTheOpenedSessionAndTheStartingCash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            Retrofit retrofit = SubscriptionStateTest.signIn(cloud);
            BackgroundExecutor now = Runnable::run;
            RxEventBus bus = new RxEventBus();
            DatabaseModule db = new DatabaseModule(app, "1001", "drawer");
            SettingDataStoreImpl settings = new SettingDataStoreImpl(ZendeVoPrefs.Companion.create(app), new GCacheImpl(app), new Gson(), db.store, bus,
                    new PrinterRegistry(retrofit.create(com.ixtefen.android.ocha.framework.service.setting.SettingService.class)),
                    idle(OrderRepository.class), idle(CartStore.class));
            CashDrawerRepository drawers = new CashDrawerRepository(db.store, new GCacheImpl(app), bus, null, now);
            CashDrawerManager manager = new CashDrawerManager(drawers, settings, now);
            // The settings sync brings the shop's drawer switch from the server.
            settings.observeSyncState().toBlocking().single();
            assertTrue(manager.isSwitchOn());
            assertFalse(manager.isCashDrawerOpened());

            CashDrawerSession session = new CashDrawerSession();
            session.clientId = "drawer-1";
            session.status = CashSessionStatus.CASH_DRAWER_OPENED.id;
            drawers.setItemEnabled(session, true).toBlocking().single();
            assertTrue(manager.isCashDrawerOpened());

            DecimalValue startCash = new DecimalValue();
            startCash.value = new BigDecimal("150.50");
            bus.post(startCash);
            assertEquals(new BigDecimal("150.50"), manager.getStartCash());
            manager.stopMonitor();
        }
    }

    /** A repository whose streams end at once and whose other calls do nothing. */
    @SuppressWarnings("unchecked")
    private static <T> T idle(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getReturnType() == Observable.class ? Observable.empty() : null);
    }
}
