package app.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sync on a network change after sign-in: the config sync brings the config's shop categories
 * into the shop's database, runs again only once five hours have passed (the app's clock,
 * app.order2.TimeUtils, follows the test's clock), and then brings what the back office changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.order2")
public class SyncReceiverTest {

    @Test
    public void aNetworkChangeSyncsTheConfigAtMostEveryFiveHours() throws Exception {
        // The test's clock, which the app's follows, starts from today's time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        try (SignedIn signedIn = new SignedIn()) {
            SignedIn.await(() -> shopCategories(signedIn.app).equals("[Cafe, Bakery]"));
            assertEquals("[Cafe, Bakery]", shopCategories(signedIn.app));

            JsonObject part = signedIn.cloud.shop().configHeld().getAsJsonObject("shop_category");
            part.addProperty("version", 2);
            part.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("text", "Coffee");
            networkChange(signedIn.app);
            SignedIn.await(() -> false);
            assertEquals("[Cafe, Bakery]", shopCategories(signedIn.app));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5));
            networkChange(signedIn.app);
            SignedIn.await(() -> shopCategories(signedIn.app).equals("[Coffee, Bakery]"));
            assertEquals("[Coffee, Bakery]", shopCategories(signedIn.app));
        }
    }

    private static void networkChange(Context app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("force", true));
    }

    private static String shopCategories(Context app) {
        return column(app, "SELECT TEXT FROM DBSHOP_CATEGORY ORDER BY _id");
    }

    /** A column of the shop's database, as the sync left it. */
    public static String column(Context app, String query) {
        List<String> names = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("1001").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery(query, null)) {
            while (rows.moveToNext()) {
                names.add(rows.getString(0));
            }
        } catch (RuntimeException noDatabaseOrTableYet) {
            // The sign-in creates them.
        }
        return names.toString();
    }
}
