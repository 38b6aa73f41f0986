/*
 * Tests the cash drawer on two levels. The first builds CashDrawerManager from a settings store
 * and a drawer repository over a fresh database, syncs settings from a local cloud, then checks
 * the drawer switch, the opened state once a session is stored, and the starting cash posted on
 * the bus. The second drives the real home and menu activities through an item tap and the drawer
 * dialog, then looks for the started session in the device database and on the cloud.
 */
package cashdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;
import com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_;
import com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import com.ocha.mobile.vn.R;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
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
import app.sync.SyncReceiverTest;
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
            // The order and cart repositories are idle proxies whose streams end at once.
            SettingDataStoreImpl settings = new SettingDataStoreImpl(ZendeVoPrefs.Companion.create(app), new GCacheImpl(app), new Gson(), db.store, bus,
                    new PrinterRegistry(retrofit.create(com.ixtefen.android.ocha.framework.service.setting.SettingService.class)),
                    idle(OrderRepository.class), idle(CartStore.class));
            CashDrawerRepository drawers = new CashDrawerRepository(db.store, new GCacheImpl(app), bus, null, now);
            // The manager follows both stores; with the inline executor, changes are visible as
            // soon as each call returns.
            CashDrawerManager manager = new CashDrawerManager(drawers, settings, now);
            // The settings sync brings the shop's drawer switch from the server.
            settings.observeSyncState().toBlocking().single();
            assertTrue(manager.isSwitchOn());
            assertFalse(manager.isCashDrawerOpened());

            CashDrawerSession session = new CashDrawerSession();
            session.clientId = "drawer-1";
            session.status = CashSessionStatus.CASH_DRAWER_OPENED.id;
            // Storing an opened session through the repository is enough for the manager to report
            // it opened.
            drawers.setItemEnabled(session, true).toBlocking().single();
            assertTrue(manager.isCashDrawerOpened());

            DecimalValue startCash = new DecimalValue();
            startCash.value = new BigDecimal("150.50");
            // The starting cash reaches the manager as a DecimalValue posted on the bus.
            bus.post(startCash);
            assertEquals(new BigDecimal("150.50"), manager.getStartCash());
            // Stops the monitor before the server closes.
            manager.stopMonitor();
        }
    }

    /** The menu screen as the home screen's new bill opens it. */
    public static OMMenuActivity_ menuFromTheHomeScreen() throws InterruptedException {
        // Waits for the add button, then builds the menu activity from the intent its click
        // started.
        OMHomeActivity_ home = Robolectric.buildActivity(OMHomeActivity_.class).setup().get();
        SignedIn.await(() -> home.findViewById(R.id.oc_button_add) != null);
        home.findViewById(R.id.oc_button_add).performClick();
        return Robolectric.buildActivity(OMMenuActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 by 1920 measure and layout make the list bind its rows, so view holders
        // exist to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The shop's item of that name, found by the menu screen's search, is tapped. The shop's cash
     * drawer is on and none is open, so the tap asks for the starting cash first: the given cash is
     * typed and the drawer started.
     */
    public static void tapWithTheDrawerStartedAt(OMMenuActivity_ menu, String name, String startingCash) throws InterruptedException {
        // A touch release on the search field brings up the item and discount list that the next
        // wait looks for.
        menu.mEditSearch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        SignedIn.await(() -> menu.findViewById(R.id.om_items_and_discounts) != null);
        menu.mEditSearch.setText(name);
        // Waits until the search leaves exactly one row.
        SignedIn.await(() -> laidOut(menu.findViewById(R.id.om_items_and_discounts)).getAdapter().getItemCount() == 1);
        laidOut(menu.findViewById(R.id.om_items_and_discounts)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The wait ends on the dialog that holds the start button.
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.oc_btn_drawer) != null);
        Dialog drawer = ShadowDialog.getLatestDialog();
        ((OcTitlePriceEditRowView) drawer.findViewById(R.id.oc_drawer_session_edit_starting_cash)).setContent(startingCash);
        // Starts the drawer; the next line confirms the alert that follows.
        drawer.findViewById(R.id.oc_btn_drawer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aDrawerStartedOnTheMenuWithItsStartingCashReachesTheCloud() throws Exception {
        try (SignedIn signedIn = new SignedIn()) {
            // Waits until a sync has stored Espresso in the item table, so the search can find it.
            SignedIn.await(() -> SyncReceiverTest.column(signedIn.app, "SELECT NAME FROM DBITEM").contains("Espresso"));
            OMMenuActivity_ menu = menuFromTheHomeScreen();
            tapWithTheDrawerStartedAt(menu, "Espresso", "200000");
            // The quantity label for one item shows that the tap added the item after the drawer
            // started.
            String item = menu.getString(R.string.oc_x_items, 1);
            SignedIn.await(() -> item.equals(menu.mQuantity.getText().toString()));
            assertEquals(item, menu.mQuantity.getText().toString());

            // The session stored on the device is the one that the cloud keeps.
            String opened = "SELECT CLIENT_ID FROM DBCASH_DRAWER_SESSION WHERE STATUS = 1 AND START_CASH = '200000'";
            // Waits for an opened session (status 1) with the typed cash of 200000 in the device
            // table.
            SignedIn.await(() -> !"[]".equals(SyncReceiverTest.column(signedIn.app, opened)));
            // column returns the rows as a bracketed list; removing the brackets leaves the one
            // client id.
            String id = SyncReceiverTest.column(signedIn.app, opened).replaceAll("[\\[\\]]", "");
            // The id is then waited for on the cloud, which shows the session was sent.
            SignedIn.await(() -> signedIn.cloud.shop().drawer(id) != null);
            JsonObject atCloud = signedIn.cloud.shop().drawer(id).getAsJsonObject("session");
            // The cloud keeps the opened state and the typed cash as the string 200000.
            assertEquals(CashSessionStatus.CASH_DRAWER_OPENED.id, atCloud.get("cash_drawer_state").getAsInt());
            assertEquals("200000", atCloud.get("start_cash").getAsString());
            assertEquals(11, atCloud.get("start_uid").getAsLong());
        }
    }

    /** A repository whose streams end at once and whose other calls do nothing. */
    @SuppressWarnings("unchecked")
    private static <T> T idle(Class<T> type) {
        // Stream calls complete empty and any other call returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getReturnType() == Observable.class ? Observable.empty() : null);
    }
}
