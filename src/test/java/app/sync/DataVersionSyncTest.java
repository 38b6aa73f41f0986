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

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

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
            assertEquals(0, new BigDecimal(8).compareTo(vatPercent(app)));

            session.cloud.shop().change("tax", JsonParser.parseString("{\"server_id\": 51, \"client_id\": \"tax-vat\", \"enabled\": true,"
                    + " \"name\": \"VAT\", \"type\": 1, \"price_type\": 1, \"percent\": 10, \"is_active\": true}").getAsJsonObject());
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("force", true));
            waitFor(() -> new BigDecimal(10).compareTo(vatPercent(app)) == 0);
            assertEquals(0, new BigDecimal(10).compareTo(vatPercent(app)));
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            SignedIn.await(condition);
        }
    }

    private static BigDecimal vatPercent(Application app) {
        try (SQLiteDatabase db = shopDatabase(app);
             Cursor cursor = db.rawQuery("SELECT PERCENT FROM DBTAX WHERE CLIENT_ID = ?", new String[]{"tax-vat"})) {
            return cursor.moveToFirst() ? new BigDecimal(cursor.getString(0)) : BigDecimal.ZERO;
        }
    }

    private static long count(Application app, String sql, String value) {
        try (SQLiteDatabase db = shopDatabase(app); Cursor cursor = db.rawQuery(sql, new String[]{value})) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** The signed-in shop's own database file (shop 1001 of the seed). */
    private static SQLiteDatabase shopDatabase(Application app) {
        return SQLiteDatabase.openDatabase(app.getDatabasePath("1001").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
