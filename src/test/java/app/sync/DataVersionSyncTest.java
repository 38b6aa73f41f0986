/*
 * Runs a signed-in app against a local cloud server and checks that the sync started by a
 * connectivity broadcast brings server changes into the shop's SQLite database. Each test changes
 * a record on the server and sends a forced CONNECTIVITY_ACTION broadcast. It then reads the
 * database file until the expected rows appear. The sync does not finish within the broadcast
 * call, so every check waits through waitFor or a bounded loop of SignedIn.await calls. The third
 * test sets the app type by reflection before sign-in and watches the event bus for DeliveryState
 * posts.
 */
package app.sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.core.DeviceInfo;
import app.delivery.state.DeliveryState;
import app.order2.UserSession;
import base.DeviceRecord;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class DataVersionSyncTest {

    @Test
    public void afterSignInEachChangedKindIsLoadedAndATaxChangedOnTheServerIsReloadedByTheNextSync() throws Exception {
        try (SignedIn session = new SignedIn()) {
            Application app = session.app;
            // sign-in forces the receiver's sync: the version check finds every kind ahead of the empty database
            waitFor(() -> count(app, "SELECT COUNT(*) FROM DBTAX WHERE CLIENT_ID = ?", "tax-vat") == 1
                    && count(app, "SELECT COUNT(*) FROM DBDISCOUNT WHERE ENABLED = ?", "1") == 2
                    && count(app, "SELECT COUNT(*) FROM DBEXTRA_FEE WHERE CLIENT_ID = ?", "fee-service") == 1
                    && count(app, "SELECT COUNT(*) FROM DBCATEGORY WHERE ENABLED = ?", "1") == 2);
            // The stored VAT is 8; compareTo is used so that a value like 8.00 still matches.
            assertEquals(0, new BigDecimal(8).compareTo(vatPercent(app)));

            // The server's tax changes to 10 percent, and the database keeps 8 until the next
            // sync.
            session.cloud.shop().change("tax", JsonParser.parseString("{\"server_id\": 51, \"client_id\": \"tax-vat\", \"enabled\": true,"
                    + " \"name\": \"VAT\", \"type\": 1, \"price_type\": 1, \"percent\": 10, \"is_active\": true}").getAsJsonObject());
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("force", true));
            waitFor(() -> new BigDecimal(10).compareTo(vatPercent(app)) == 0);
            assertEquals(0, new BigDecimal(10).compareTo(vatPercent(app)));
        }
    }

    @Test
    public void aMenuPageGivenAnotherIconOnTheServerIsStoredWithItByTheNextSync() throws Exception {
        try (SignedIn session = new SignedIn()) {
            Application app = session.app;
            // The page is stored as PAGE-MAIN while the change below names it page-main. The later
            // count of one row with icon type 2 expects the change to land on this page.
            waitFor(() -> count(app, "SELECT COUNT(*) FROM DBGRID_PAGE WHERE CLIENT_ID = ?", "PAGE-MAIN") == 1);

            session.cloud.shop().change("grid", JsonParser.parseString("{\"server_id\": 131, \"client_id\": \"page-main\", \"enabled\": true,"
                    + " \"upd_time\": 1, \"name\": \"Main\", \"display_index\": 0, \"sequence\": 0, \"icon_type\": 2, \"is_active\": true}").getAsJsonObject());
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("force", true));
            waitFor(() -> count(app, "SELECT COUNT(*) FROM DBGRID_PAGE WHERE ICON_TYPE = ?", "2") == 1);
            assertEquals(1, count(app, "SELECT COUNT(*) FROM DBGRID_PAGE WHERE ICON_TYPE = ?", "2"));
        }
    }

    @Test
    public void inTheCounterAppTheSyncLoadsTheShopsDeliveryCartsOnceDeliveryOrdersComeToThisDevice() throws Exception {
        // The counter (tablet) app type, as DeviceInfo picks it for the counter app's Application.
        Field record = DeviceInfo.class.getDeclaredField("deviceRecord");
        // The static record is set before the session opens, so the app type is in place at
        // sign-in.
        record.setAccessible(true);
        record.set(null, new DeviceRecord(ApplicationType.APP_OCHA_APP.id, 0));
        try (SignedIn session = new SignedIn()) {
            // Copy-on-write, because the subscriber adds from whatever thread the bus posts on
            // while the test thread reads.
            List<DeliveryState> states = new CopyOnWriteArrayList<>();
            session.app.getApplicationComponent().eventBus().subscribe(DeliveryState.class, new Subscriber<DeliveryState>() {
                @Override public void onCompleted() {}
                @Override public void onError(Throwable e) {}
                @Override public void onNext(DeliveryState state) { states.add(state); }
            });
            session.cloud.shop().changeSetting(11, String.valueOf(UserSession.getDeviceId()));
            // one sync reloads the settings; the sync after it finds delivery orders coming to this device
            for (int i = 0; i < 10 && states.isEmpty(); i++) {
                session.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("force", true));
                SignedIn.await(() -> !states.isEmpty());
            }
            // The first posted state must report one pending order.
            assertEquals(1, states.get(0).numberOfPendingOrder);
        }
    }

    /**
     * Waits through at most ten SignedIn.await calls and returns early once the condition holds.
     * It returns quietly when the limit runs out, so callers assert again afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            SignedIn.await(condition);
        }
    }

    private static BigDecimal vatPercent(Application app) {
        try (SQLiteDatabase db = shopDatabase(app);
             Cursor cursor = db.rawQuery("SELECT PERCENT FROM DBTAX WHERE CLIENT_ID = ?", new String[]{"tax-vat"})) {
            // A missing tax row reads as zero, so a wait for 10 ends by timing out rather than
            // throwing.
            return cursor.moveToFirst() ? new BigDecimal(cursor.getString(0)) : BigDecimal.ZERO;
        }
    }

    private static long count(Application app, String sql, String value) {
        // Runs a count query with one bound value and returns the first column of its single row.
        try (SQLiteDatabase db = shopDatabase(app); Cursor cursor = db.rawQuery(sql, new String[]{value})) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** The signed-in shop's own database file (shop 1001 of the seed). */
    private static SQLiteDatabase shopDatabase(Application app) {
        // Each call opens a new read-only handle, which the caller's try-with-resources closes.
        return SQLiteDatabase.openDatabase(app.getDatabasePath("1001").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
