/*
 * Checks upgrades of old cart database files through DatabaseHelper. Each test builds a file with
 * the current tables, reshapes or fills it to look older, stamps a version and closes it. Opening
 * it through DatabaseHelper then runs the upgrade, and rows are read back through a new DAO
 * session. A version 50 file should keep only its dirty host carts and orders, with their child
 * rows and columns intact. A login saved in UserSession, which is static state, should fill the
 * device id and uid for version 33, and a version 31 file keeps no cart.
 */
package app.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.entity.DaoSession;
import app.db.entity.SchemaUtils;
import cartdb.CartRow;
import cartdb.DbOrder;
import app.order2.UserSession;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import sqlite.SqliteDatabaseAdapter;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * A version 50 file keeps its dirty host carts, their items, prices, discounts, extra fees and
     * members, and its dirty orders, across the rebuild; clean rows go.
     */
    @Test
    public void upgradeKeepsDirtyHostRows() {
        Application app = RuntimeEnvironment.getApplication();
        // The file uses the same name DatabaseHelper opens below, so the helper upgrades this file
        // rather than creating a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("shop3"), null);
        SchemaUtils.createAllTables(new SqliteDatabaseAdapter(old), false);
        // The host cart table is rebuilt with only the listed columns while every other table
        // keeps the current layout; SQLite's CREATE TABLE AS copies no key or constraint.
        old.execSQL("ALTER TABLE DBHOST_CART RENAME TO OLD_CART");
        old.execSQL("CREATE TABLE DBHOST_CART AS SELECT CLIENT_ID, HOST_ID, SERVER_ID, CLIENT_DATA, ENABLED, UPDATE_TIME, ADD_TIME, DIRTY,"
                + " CUSTOMER_COUNT, NAME, NOTE, TABLE_NUMBER, TOTAL_PRICE, DINE_TYPE, CLIENT_TIME, UID, STATUS, PERCENTAGE_DISCOUNT_USAGES,"
                + " PRICE_DISCOUNT_USAGES, CART_EDIT_DATA, TABLES_DATA, DEVICE_ID, PRINTING_COUNT, APP_TYPE, CART_MEMBER_CID FROM OLD_CART");
        // Each row gives client id, dirty flag, name and member client id: c1 is dirty and linked
        // to member m1, c2 is clean with no member.
        Object[][] carts = {{"c1", 1, "Table 1", "m1"}, {"c2", 0, "Table 2", ""}};
        for (Object[] cart : carts) {
            old.execSQL("INSERT INTO DBHOST_CART (CLIENT_ID, HOST_ID, SERVER_ID, ENABLED, UPDATE_TIME, ADD_TIME, DIRTY, CUSTOMER_COUNT,"
                    + " NAME, NOTE, TABLE_NUMBER, TOTAL_PRICE, DINE_TYPE, CLIENT_TIME, UID, STATUS, PERCENTAGE_DISCOUNT_USAGES,"
                    + " PRICE_DISCOUNT_USAGES, CART_EDIT_DATA, TABLES_DATA, DEVICE_ID, PRINTING_COUNT, APP_TYPE, CART_MEMBER_CID)"
                    + " VALUES (?, 5, 9, 1, 100, 90, ?, 2, ?, '', 3, '12.50', 1, 80, 7, 0, '', '', '', '', 42, 2, 1, ?)", cart);
        }
        // The item, its price, the discount, the extra fee and the member all point at c1 by
        // client id, so they are checked through the cart's relations after the upgrade.
        old.execSQL("INSERT INTO DBHOST_CART_ITEM (CLIENT_ID, HOST_ID, SERVER_ID, CART_ID, ENABLED, UPDATE_TIME, ADD_TIME, DIRTY, ITEM_ID,"
                + " ITEM_NAME, QUANTITY, SEQUENCE, UID, DEVICE_ID) VALUES (?, 5, 9, ?, 1, 100, 90, 1, 'it', 'Tea', 2, 1, 7, 42)",
                new Object[]{"i1", "c1"});
        old.execSQL("INSERT INTO DBHOST_CART_ITEM_PRICE (CLIENT_ID, CART_ITEM_ID, ENABLED, DIRTY, NAME, PRICE, UID, DEVICE_ID)"
                + " VALUES (?, ?, 1, 1, 'Large', '2.50', 7, 42)", new Object[]{"p1", "i1"});
        old.execSQL("INSERT INTO DBHOST_CART_DISCOUNT (CLIENT_ID, CART_ID, ENABLED, DIRTY, NAME, VALUE, UID, DEVICE_ID)"
                + " VALUES (?, ?, 1, 1, 'Ten', '10', 7, 42)", new Object[]{"d1", "c1"});
        old.execSQL("INSERT INTO DBHOST_CART_EXTRA_FEE (CLIENT_ID, CART_ID, ENABLED, DIRTY, TEXT, PERCENT, VALUE, DEVICE_ID)"
                + " VALUES (?, ?, 1, 1, 'Service', '5', '0.60', 42)", new Object[]{"f1", "c1"});
        old.execSQL("INSERT INTO DBHOST_CART_MEMBER (CLIENT_ID, CART_CID, ENABLED, DIRTY, MEMBER_ID, REDEEM_VALUE)"
                + " VALUES (?, ?, 1, 1, 77, '0')", new Object[]{"m1", "c1"});
        // The order is written with provider 3, while the assertion below expects 0 after the
        // upgrade.
        old.execSQL("INSERT INTO DBHOST_ORDER (CLIENT_ID, ENABLED, DIRTY, CASHIER_NAME, MONEY_ROUNDING, MONEY_PAYABLE, DEVICE_ID, APP_TYPE,"
                + " PROVIDER) VALUES (?, 1, 1, 'Ann', '0', '12.50', 42, 1, 3)", new Object[]{"o1"});
        // The version is stamped after all rows are in, and the file is closed so DatabaseHelper
        // opens it afresh and reads version 50.
        old.setVersion(50);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(app, "shop3", null).getWritableDatabase();
        assertEquals(SchemaUtils.SCHEMA_VERSION, db.getVersion());
        DaoSession session = new SchemaUtils(db).newSession();
        // The upgraded table should hold c1 alone; the null load of c2 at the end checks by key
        // that the clean cart was dropped.
        CartRow cart = session.queryBuilder(CartRow.class).unique();
        assertEquals("c1", cart.getClientId());
        assertEquals("Table 1", cart.getName());
        assertEquals(42, cart.getDeviceId());
        assertEquals(2, cart.getPrintingCount());
        assertEquals(1, cart.getAppType());
        assertEquals("m1", cart.getCartMemberCid());
        assertEquals("Tea", cart.getCartItems().get(0).getItemName());
        assertEquals(7, cart.getCartItems().get(0).getUid());
        assertEquals("2.50", cart.getCartItems().get(0).getCartItemPrice().getPrice());
        assertEquals("Ten", cart.getCartDiscounts().get(0).getName());
        assertEquals(42, cart.getCartExtraFees().get(0).getDeviceId());
        assertEquals(77, cart.getCartMember().getMemberId());
        DbOrder order = session.queryBuilder(DbOrder.class).unique();
        assertEquals("Ann", order.getCashierName());
        assertEquals(1, order.getAppType());
        assertEquals(0, order.getProvider());
        assertNull(session.load(CartRow.class, "c2"));
    }

    /**
     * Up to version 33 the device id and uid come from the signed-in session; below 32 nothing is
     * carried over.
     */
    @Test
    public void oldVersionsTakeTheSessionOrStartEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        GetLoginTokenResponseModel login = new GetLoginTokenResponseModel();
        // Uid 8 and device id 99 are the values the version 33 upgrade is expected to copy into
        // the cart and its item.
        login.uid = 8;
        login.deviceId = 99;
        UserSession.saveLogin(login);
        // There is one version from each range, and each gets its own file name so the two runs
        // never share a file.
        for (int version : new int[]{33, 31}) {
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("old" + version), null);
            SchemaUtils.createAllTables(new SqliteDatabaseAdapter(old), false);
            // DEVICE_ID is left out and UID is written as 0, and the item below sets neither, so a
            // device id of 99 or a uid of 8 afterwards can only come from the session.
            old.execSQL("INSERT INTO DBHOST_CART (CLIENT_ID, HOST_ID, SERVER_ID, ENABLED, UPDATE_TIME, ADD_TIME, DIRTY, CUSTOMER_COUNT, NAME,"
                    + " NOTE, TABLE_NUMBER, TOTAL_PRICE, DINE_TYPE, CLIENT_TIME, UID, STATUS, PERCENTAGE_DISCOUNT_USAGES,"
                    + " PRICE_DISCOUNT_USAGES, CART_EDIT_DATA, TABLES_DATA) VALUES (?, 0, 0, 1, 0, 0, 1, 1, '', '', 0, '0', 0, 0, 0, 0, '', '', '', '')",
                    new Object[]{"c" + version});
            old.execSQL("INSERT INTO DBHOST_CART_ITEM (CLIENT_ID, CART_ID, ENABLED, DIRTY, ITEM_NAME) VALUES (?, ?, 1, 1, 'Tea')",
                    new Object[]{"i" + version, "c" + version});
            old.setVersion(version);
            old.close();
            // Opening through DatabaseHelper runs the upgrade from the stamped version before the
            // session is built on it.
            DaoSession session = new SchemaUtils(new DatabaseHelper(app, "old" + version, null).getWritableDatabase()).newSession();
            CartRow cart = session.load(CartRow.class, "c" + version);
            if (version == 33) {
                assertEquals(99, cart.getDeviceId());
                assertEquals(8, cart.getCartItems().get(0).getUid());
                assertEquals(99, cart.getCartItems().get(0).getDeviceId());
            } else {
                assertNull(cart);
            }
        }
        // Clears the saved login so later tests start without uid 8 and device id 99.
        UserSession.clear();
    }
}
