/*
 * Checks the storage that DatabaseModule sets up. The four databases it offers, for the shop, the
 * chain store and its slave and master storage, each hold every table the code uses by name, at
 * the current schema version. The slave and master files are named after the shop. Carts and an
 * item written through the slave storage are then read, deleted and versioned through a second
 * handle on the same file.
 */
package app.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.entity.CartItemPrice;
import app.db.entity.DbVersion;
import app.db.entity.SchemaUtils;
import cartdb.CartRow;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItem;

@RunWith(RobolectricTestRunner.class)
public class DatabaseModuleTest {
    /** The tables that the code reads and writes by name. */
    private static final String[] TABLES = {"DBCART", "DBCART_ITEM", "DBCART_ITEM_PRICE", "DBCART_DISCOUNT", "DBCART_EXTRA_FEE",
            "DBCART_MEMBER_DATA", "DBORDER", "DBPRINT_LOG", "DBVERSION", "DBCASH_DRAWER_SESSION", "DBCASH_DRAWER_FLOW",
            "DBHOST_CART", "DBHOST_CART_ITEM", "DBHOST_CART_ITEM_PRICE", "DBHOST_CART_DISCOUNT", "DBHOST_CART_EXTRA_FEE",
            "DBHOST_CART_MEMBER", "DBHOST_ORDER", "DBHOST_LOGIN_TOKEN", "DBHOST_CATEGORY", "DBITEM", "DBITEM_PRICE", "DBITEM_TAX",
            "DBTAX", "DBBACKUP_TAX", "DBDISCOUNT", "DBEXTRA_FEE", "DBSTAFF", "DBMEMBER_ACCOUNT", "DBPOINT_RULE_OBJECT",
            "DBGRID_PAGE", "DBGRID_CELL", "DBTABLE_DATA", "DBTABLE_AREA_DATA", "DBINGREDIENT_DATA", "DBINGREDIENT_STOCK_DATA",
            "DBITEM_INGREDIENT_DATA", "DBSTOCK_UNIT"};

    /**
     * Collects the names SQLite records with type "table" in sqlite_master, so indexes and views
     * are left out; the try block closes the cursor.
     */
    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Test
    public void eachShopFileHasEveryTable() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseModule module = new DatabaseModule(app, "shop1", "chain1");
        for (SQLiteDatabase db : Arrays.asList(module.provideSQLiteDatabase(app), module.provideChainStoreDatabase(app),
                (SQLiteDatabase) module.getSlaveStorage().getSession().getDatabase().getRawDatabase(),
                (SQLiteDatabase) module.getMasterStorage().getSession().getDatabase().getRawDatabase())) {
            // containsAll lets extra tables pass and fails only on a missing one; the database
            // path is the failure message, naming which file lacks a table.
            assertTrue(db.getPath(), tables(db).containsAll(Arrays.asList(TABLES)));
            assertEquals(SchemaUtils.SCHEMA_VERSION, db.getVersion());
        }
        // The storage files take the shop name with a _Slave or _Master suffix.
        assertTrue(app.getDatabasePath("shop1_Slave").exists());
        assertTrue(app.getDatabasePath("shop1_Master").exists());
    }

    @Test
    public void storeWritesQueriesAndDeletesRows() {
        Application app = RuntimeEnvironment.getApplication();
        DataStore writer = new DatabaseModule(app, "shop2", "chain2").getSlaveStorage();
        // Only the open cart is enabled and priced; the closed one has just a client id, so the
        // query for enabled carts finds the open one alone.
        CartRow open = new CartRow();
        open.setClientId("c1");
        open.setEnabled(true);
        open.setTotalPrice("12.50");
        CartRow closed = new CartRow();
        closed.setClientId("c2");
        // The item points at c1 by client id, so it shows up in the loaded cart's item list with
        // its quantity of 2.
        DBHostCartItem item = new DBHostCartItem();
        item.setClientId("i1");
        item.setCartCid("c1");
        item.setEnabled(true);
        item.setQuantity(2);
        writer.saveAll(Arrays.asList(open, closed));
        writer.putItem(item);

        // a second handle on the file reads what the first one wrote
        DataStore store = new CriticalDbManager(app, "shop2_Slave");

        CartRow loaded = (CartRow) store.getSubject(CartRow.class).u(DBHostCartDao.Properties.Enabled.a(true)).t();
        // These values come back through the second handle, so they were written to the
        // shop2_Slave file itself.
        assertEquals("12.50", loaded.getTotalPrice());
        assertEquals(2, loaded.getCartItems().get(0).getQuantity());

        store.putAllOf(CartRow.class, Arrays.asList("c2"));
        store.remove(item);
        assertEquals(1, store.getSubject(CartRow.class).l().size());
        assertEquals(0, store.getSubject(DBHostCartItem.class).l().size());

        // A version row stored under a key reads back by that key through the same session.
        DbVersion version = new DbVersion();
        version.setKey("DATA_VERSION_CART");
        version.setVersion(7);
        store.getSession().getDbVersionDao().v(version);
        assertEquals(7, store.getSession().getDbVersionDao().findByKey("DATA_VERSION_CART").getVersion());
        // Loading a key that has no row gives null rather than throwing.
        assertNull(store.getSession().getDao(CartItemPrice.class).load("none"));
    }
}
