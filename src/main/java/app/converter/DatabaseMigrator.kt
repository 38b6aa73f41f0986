/*
 * Carries selected rows through a schema upgrade in two passes on one instance. migrate reads
 * dirty carts and, through their ids, discounts, extra fees, items, item prices, member data and
 * print logs, plus all cash drawer sessions and flows, their version rows, dirty orders and the
 * receipt counter, and keeps them in private pending fields. insertPendingData later writes
 * whatever those fields hold with compiled INSERT statements. Each query method maps one table's
 * cursor into entity objects and returns null when nothing is found or an exception is caught.
 * Each insert method binds every value as a string inside its own transaction. Optional handlers
 * and extra-column arrays widen both the SELECT lists and the INSERT statements for orders, carts,
 * cart items, item prices, discounts and extra fees.
 */
package app.converter

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import app.db.entity.CartExtraFee
import app.db.entity.CartItem
import app.db.entity.CartItemPrice
import app.db.entity.CartMemberData
import app.db.entity.CashDrawerFlow
import app.db.entity.CashDrawerSession
import app.db.entity.DbPrintLog
import app.db.entity.DbVersion
import app.db.entity.ModifierGroup
import app.db.entity.Order
import app.order2.Logger3
import com.ixtefen.android.ocha.framework.db.model.CartItem2

/**
 * Keeps rows across a database upgrade: they are read from the old tables first
 * and written back into the new tables afterwards.
 */
class DatabaseMigrator {

    /**
     * Hook used on both passes for DBORDER. fromCursor(order, cursor) runs after the fixed Order
     * columns are read. The array from getColumnNames(order) is appended to the bound INSERT
     * arguments, so it must yield one value per entry of orderInsertExtraColumns, in the same
     * order. When this is null, only the fixed columns are copied.
     */
    var orderHandler: ExtraColumnsHandler<Order>? = null
    /**
     * Column names added as further entries of the DBORDER projection. SQLiteDatabase.query joins
     * projection entries with commas, so they extend the fixed list. An empty array is ignored.
     */
    var orderQueryExtraColumns: Array<String>? = null
    /**
     * Column names appended to the DBORDER INSERT, each with its own placeholder. Their values
     * come only from orderHandler; without a handler those placeholders stay unbound, which SQLite
     * treats as NULL.
     */
    var orderInsertExtraColumns: Array<String>? = null

    /**
     * Plays the role of orderHandler for DBCART rows, applied to CartItem objects in
     * queryDirtyCarts and insertCarts.
     */
    var cartHandler: ChainTableMapper? = null
    /**
     * Query extra columns for DBCART; handled like orderQueryExtraColumns.
     */
    var cartQueryExtraColumns: Array<String>? = null
    /**
     * Insert extra columns for DBCART, filled from cartHandler?.getColumnNames in the same order.
     */
    var cartInsertExtraColumns: Array<String>? = null

    /**
     * Plays the role of orderHandler for DBCART_ITEM rows, applied to CartItem2 objects in
     * queryCartItems and insertCartItems.
     */
    var cartItemHandler: FrameworkTableMapper? = null
    /**
     * Extra projection entries for DBCART_ITEM, read back by cartItemHandler while the cursor sits
     * on each row.
     */
    var cartItemQueryExtraColumns: Array<String>? = null
    /**
     * Extra DBCART_ITEM insert columns, each given a placeholder whose value comes from
     * cartItemHandler.
     */
    var cartItemInsertExtraColumns: Array<String>? = null

    /**
     * Plays the role of orderHandler for DBCART_ITEM_PRICE rows in queryCartItemPrices and
     * insertCartItemPrices.
     */
    var cartItemPriceHandler: ExtraColumnsHandler<CartItemPrice>? = null
    /**
     * Extra projection entries for DBCART_ITEM_PRICE.
     */
    var cartItemPriceQueryExtraColumns: Array<String>? = null
    /**
     * Extra insert columns for DBCART_ITEM_PRICE, valued by cartItemPriceHandler.
     */
    var cartItemPriceInsertExtraColumns: Array<String>? = null

    /**
     * Plays the role of orderHandler for DBCART_DISCOUNT rows, which are carried as ModifierGroup
     * objects.
     */
    var cartDiscountHandler: ExtraColumnsHandler<ModifierGroup>? = null
    /**
     * Extra projection entries for DBCART_DISCOUNT.
     */
    var cartDiscountQueryExtraColumns: Array<String>? = null
    /**
     * Extra insert columns for DBCART_DISCOUNT, valued by cartDiscountHandler.
     */
    var cartDiscountInsertExtraColumns: Array<String>? = null

    /**
     * Extra projection entries for DBCART_EXTRA_FEE. Their hook is extraFeeHandler below rather
     * than a field named after the table.
     */
    var cartExtraFeeQueryExtraColumns: Array<String>? = null
    /**
     * Extra insert columns for DBCART_EXTRA_FEE, valued by extraFeeHandler.
     */
    var cartExtraFeeInsertExtraColumns: Array<String>? = null

    /**
     * Hook for CartExtraFee rows in queryCartExtraFees and insertCartExtraFees, paired with the
     * two cartExtraFee arrays above.
     */
    var extraFeeHandler: ExtraColumnsHandler<CartExtraFee>? = null

    /**
     * The pending fields carry data from migrate to insertPendingData on the same instance; null
     * means nothing to write for that table. They are never reset after insertion, so calling
     * insertPendingData twice binds the same rows again, and on a fresh instance it inserts
     * nothing.
     */
    private var pendingOrders: ArrayList<Order>? = null
    /**
     * All cash drawer sessions. Whenever this is set to null in loadCashDrawerSessions,
     * pendingCashDrawerVersions is cleared with it.
     */
    private var pendingCashDrawerSessions: ArrayList<CashDrawerSession>? = null
    /**
     * All cash drawer flows, or null when none were read or the query failed.
     */
    private var pendingCashDrawerFlows: ArrayList<CashDrawerFlow>? = null
    /**
     * Dirty carts. Their client ids select every cart child row, so when this is null or empty no
     * discount, fee, item, price, member or print log data is loaded.
     */
    private var pendingCarts: List<CartItem>? = null
    /**
     * Cart items of the dirty carts; their client ids are also the keys for the price lookup.
     */
    private var pendingCartItems: ArrayList<CartItem2>? = null
    /**
     * Prices whose CART_ITEM_ID matches a client id in pendingCartItems.
     */
    private var pendingCartItemPrices: ArrayList<CartItemPrice>? = null
    private var pendingCartDiscounts: List<ModifierGroup>? = null
    private var pendingCartExtraFees: List<CartExtraFee>? = null
    /**
     * Loaded only when oldVersion is 49 or higher and dirty carts exist.
     */
    private var pendingCartMemberData: List<CartMemberData>? = null
    /**
     * first is the DATA_VERSION_CASH_DRAWER_VER row and second the DATA_VERSION_CASH_DRAWER_STU
     * row. They are written only together, and only after all sessions were inserted.
     */
    private var pendingCashDrawerVersions: Pair<DbVersion, DbVersion>? = null
    /**
     * The DBVERSION row keyed DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT. It is loaded with the orders
     * but kept even when there are no dirty orders.
     */
    private var pendingReceiptCount: DbVersion? = null
    /**
     * Loaded only when oldVersion is 43 or higher and dirty carts exist.
     */
    private var pendingPrintLogs: ArrayList<DbPrintLog>? = null

    /**
     * First pass: reads the rows to keep into the pending fields and writes nothing. Sessions,
     * flows, orders and the receipt counter are read unconditionally; every cart-related table,
     * including print logs, needs at least one dirty cart. oldVersion gates two reads: for
     * example, at 45 print logs are loaded but cart member data is not.
     */
    fun migrate(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Carts are read first because their ids drive the child queries below.
        pendingCarts = queryDirtyCarts(sqLiteDatabase, oldVersion)
        // These three loads run before the cart check, so sessions, flows and orders are kept even
        // when no cart is dirty.
        loadCashDrawerSessions(sqLiteDatabase)
        loadCashDrawerFlows(sqLiteDatabase)
        loadOrders(sqLiteDatabase)

        // Without dirty carts the method stops here, with sessions, flows and orders already
        // pending.
        if (pendingCarts.isNullOrEmpty()) {
            Logger3.info("DataBase onUpgrade: dirty cart is EMPTY no need to migrate these data....")
            return
        } else {
            // Collects the clientId of each dirty cart. Children are matched against these strings
            // on CART_ID, or on CART_CID for member data.
            val cartIds = ArrayList<String>()
            pendingCarts?.forEach {
                cartIds.add(it.clientId)
            }

            // Discounts, fees and items each query the same id list independently, so their
            // relative order does not matter.
            loadCartDiscounts(sqLiteDatabase, cartIds)
            loadCartExtraFees(sqLiteDatabase, cartIds)
            loadCartItems(sqLiteDatabase, cartIds)
            // Must stay after loadCartItems, because it reads pendingCartItems instead of the cart
            // ids; moved earlier, it would find no ids and load no prices.
            loadCartItemPrices(sqLiteDatabase)
            // Print logs are read only for oldVersion 43 or higher and, because of the early
            // return above, only when dirty carts exist.
            if (oldVersion >= 43) {
                loadPrintLogs(sqLiteDatabase)
            }
            // Cart member data is read only for oldVersion 49 or higher; for example, an upgrade
            // from 48 leaves pendingCartMemberData untouched.
            if (oldVersion >= 49) {
                loadCartMemberData(sqLiteDatabase, cartIds)
            }
            return
        }
    }

    /**
     * Second pass: writes every non-null pending list in a fixed order. Carts come first, then
     * discounts, extra fees, items, item prices, cash drawer flows, sessions with their version
     * rows, orders, the receipt counter, print logs and cart member data. Each insert call opens
     * its own transaction. The outcome is only logged, by comparing the returned count with the
     * list size.
     */
    fun insertPendingData(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        pendingCarts?.let {
            val successful = insertCarts(it, sqLiteDatabase)
            // A count below the list size means an exception stopped the insert loop. Because
            // setTransactionSuccessful was then skipped, the rows counted were rolled back, so the
            // message tells how far the loop got, not what was saved.
            if (successful != it.size) {
                Logger3.info("DataBase onUpgrade: cart insert failed with original size: ${it.size} but inserted: $successful")
            } else {
                Logger3.info("DataBase onUpgrade: cart insert done with original size: ${it.size} ")
            }
        }

        pendingCartDiscounts?.let {
            val successful = insertCartDiscounts(it, sqLiteDatabase)
            if (successful != it.size) {
                Logger3.info("DataBase onUpgrade: discount of cart insert failed with original size: ${it.size} but inserted: $successful")
            } else {
                Logger3.info("DataBase onUpgrade: discount of cart insert done with original size: ${it.size} ")
            }
        }

        pendingCartExtraFees?.let {
            val successful = insertCartExtraFees(it, sqLiteDatabase)
            if (successful != it.size) {
                Logger3.info("DataBase onUpgrade: extra fee of cart insert failed with original size: ${it.size} but inserted: $successful")
            } else {
                Logger3.info("DataBase onUpgrade: extra fee of cart insert done with original size: ${it.size} ")
            }
        }

        pendingCartItems?.let {
            val successful = insertCartItems(it, sqLiteDatabase)
            if (successful != it.size) {
                Logger3.info("DataBase onUpgrade: items of cart insert failed with original size: ${it.size} but inserted: $successful")
            } else {
                Logger3.info("DataBase onUpgrade: items of cart insert done with original size: ${it.size} ")
            }
        }

        pendingCartItemPrices?.let {
            val successful = insertCartItemPrices(it, sqLiteDatabase)
            if (successful != it.size) {
                Logger3.info("DataBase onUpgrade: price of cart item insert failed with original size: ${it.size} but inserted: $successful")
            } else {
                Logger3.info("DataBase onUpgrade: price of cart item insert done with original size: ${it.size} ")
            }
        }

        pendingCashDrawerFlows?.let {
            val successful = insertCashDrawerFlows(it, sqLiteDatabase)
            if (successful != it.size) {
                Logger3.info("DataBase onUpgrade: Flow of cash drawer flow insert failed with original size: ${it.size} but inserted: $successful")
            } else {
                Logger3.info("DataBase onUpgrade: Flow of cash drawer flow insert done with original size: ${it.size} ")
            }
        }

        pendingCashDrawerSessions?.let {
            val successful = insertCashDrawerSessions(it, sqLiteDatabase)
            if (successful != it.size) {
                Logger3.info("DataBase onUpgrade: Sessions of cash drawer session insert failed with original size: ${it.size} but inserted: $successful")
            } else {
                Logger3.info("DataBase onUpgrade: Sessions of cash drawer session insert done with original size: ${it.size} ")

                // The two cash drawer version rows are written only when every session row was
                // inserted: 10 of 10 sessions writes them, 9 of 10 does not.
                // insertCashDrawerVersions returns nothing, so the log line below prints whatever
                // its outcome.
                pendingCashDrawerVersions?.let {
                    insertCashDrawerVersions(it, sqLiteDatabase)
                }

                Logger3.info("DataBase onUpgrade: Version and Status of cash drawer insert done")
            }
        }

        pendingOrders?.let {
            val successful = insertOrders(it, sqLiteDatabase)
            if (successful != it.size) {
                Logger3.info("DataBase onUpgrade: Orders insert failed with original size: ${it.size} but inserted: $successful")
            } else {
                Logger3.info("DataBase onUpgrade: Orders insert done with original size: ${it.size} ")
            }
        }

        // The receipt counter row is written whenever queryReceiptCount found it, whether or not
        // any orders are pending.
        pendingReceiptCount?.let {
            val successful = insertReceiptCount(it, sqLiteDatabase)
            if (!successful) {
                Logger3.debug("DataBase onUpgrade: Receipt count insert failed")
            } else {
                Logger3.debug("DataBase onUpgrade: Receipt count insert done")
            }
        }

        // Repeats the oldVersion 43 gate from migrate, so running the two passes with different
        // oldVersion values can skip rows that were loaded.
        if (oldVersion >= 43) {
            pendingPrintLogs?.let {
                val successful = insertPrintLogs(it, sqLiteDatabase)
                if (successful != it.size) {
                    Logger3.info("DataBase onUpgrade: PrintLogs insert failed with original size: ${it.size} but inserted: $successful")
                } else {
                    Logger3.info("DataBase onUpgrade: PrintLogs insert done with original size: ${it.size} ")
                }
            }
        }

        // Repeats the oldVersion 49 gate from migrate.
        if (oldVersion >= 49) {
            pendingCartMemberData?.let {
                val successful = insertCartMemberData(it, sqLiteDatabase)
                if (successful != it.size) {
                    Logger3.info("DataBase onUpgrade: Cart MemberShip info insert failed with original size: ${it.size} but inserted: $successful")
                } else {
                    Logger3.info("DataBase onUpgrade:  Cart MemberShip info insert done with original size: ${it.size} ")
                }
            }
        }
    }

    /**
     * Stores the dirty DBPRINT_LOG rows and turns an empty result into null, so insertPendingData
     * skips them.
     */
    fun loadPrintLogs(sqLiteDatabase: SQLiteDatabase) {
        pendingPrintLogs = queryDirtyPrintLogs(sqLiteDatabase)
        if (pendingPrintLogs.isNullOrEmpty()) {
            Logger3.info("DataBase onUpgrade:  all PrintLogs is EMPTY no need to migrate these print_log list data..")
            pendingPrintLogs = null
        }
    }

    /**
     * Fetches DBCART_ITEM rows for the given cart ids and stores them in pendingCartItems only
     * when at least one row came back. An empty result leaves the field unchanged rather than
     * setting it to null.
     */
    private fun loadCartItems(db: SQLiteDatabase, cartIds: ArrayList<String>) {
        val items = ArrayList<CartItem2>()
        // Splits the ids into groups of at most 500, so each IN clause binds at most 500
        // arguments, under the older SQLite default limit of 999 bound parameters per statement.
        // For example, 1,201 cart ids run three queries of 500, 500 and 201.
        cartIds.chunked(500).forEach {
            val chunkList = queryCartItems(it, db)
            // A null chunk means either no rows or a caught exception, and both are skipped. A
            // failed chunk therefore drops its rows, and the result covers only the chunks that
            // succeeded; the error shows up only in the log.
            chunkList?.let { chunk ->
                if (chunk.isNotEmpty()) {
                    items.addAll(chunk)
                }
            }
        }

        if (items.isEmpty()) {
            Logger3.info("DataBase onUpgrade:  Items of cart is EMPTY no need to migrate these cart Item data..")
        } else {
            pendingCartItems = items
        }
    }

    // Prices are looked up by the client ids of the cart items loaded before.
    private fun loadCartItemPrices(db: SQLiteDatabase) {
        // Uses each pending item's clientId, which is matched against CART_ITEM_ID in
        // DBCART_ITEM_PRICE.
        val cartItemIds = ArrayList<String>()
        pendingCartItems?.forEach {
            cartItemIds.add(it.clientId)
        }

        // With no pending items there is nothing to key on, so no price query runs.
        if (cartItemIds.isEmpty()) {
            Logger3.info("DataBase onUpgrade:  Price of cart item is EMPTY no need to migrate these cart Item price data..........")
            return
        }

        val prices = ArrayList<CartItemPrice>()
        // Chunked the same way as the cart ids, at most 500 item ids per query.
        cartItemIds.chunked(500).forEach {
            val chunkList = queryCartItemPrices(it, db)
            chunkList?.let { chunk ->
                if (chunk.isNotEmpty()) {
                    prices.addAll(chunk)
                }
            }
        }

        if (prices.isEmpty()) {
            Logger3.info("DataBase onUpgrade:  Price of cart item is EMPTY no need to migrate these cart Item price data..")
        } else {
            pendingCartItemPrices = prices
        }
    }

    /**
     * Fetches DBCART_MEMBER_DATA rows whose CART_CID is one of the cart ids, in chunks of 500. The
     * field is assigned only for a non-empty result.
     */
    private fun loadCartMemberData(db: SQLiteDatabase, cartIds: ArrayList<String>) {
        val memberData = ArrayList<CartMemberData>()
        cartIds.chunked(500).forEach {
            val chunkList = queryCartMemberData(it, db)
            chunkList?.let { chunk ->
                if (chunk.isNotEmpty()) {
                    memberData.addAll(chunk)
                }
            }
        }

        if (memberData.isEmpty()) {
            Logger3.info("DataBase onUpgrade:  Items of cart is EMPTY no need to migrate these cart Item data..")
        } else {
            pendingCartMemberData = memberData
        }
    }

    /**
     * Fetches DBCART_EXTRA_FEE rows by CART_ID in chunks of 500, and assigns pendingCartExtraFees
     * only when something was found.
     */
    private fun loadCartExtraFees(db: SQLiteDatabase, cartIds: ArrayList<String>) {
        val cartExtraFees = ArrayList<CartExtraFee>()
        cartIds.chunked(500).forEach {
            val chunkList = queryCartExtraFees(it, db)
            chunkList?.let { chunk ->
                if (chunk.isNotEmpty()) {
                    cartExtraFees.addAll(chunk)
                }
            }
        }

        if (cartExtraFees.isEmpty()) {
            Logger3.info("DataBase onUpgrade: extra fees of cart is EMPTY no need to migrate these extra fee data..")
        } else {
            pendingCartExtraFees = cartExtraFees
        }
    }

    /**
     * Fetches DBCART_DISCOUNT rows by CART_ID in chunks of 500 into ModifierGroup objects. An
     * empty result leaves pendingCartDiscounts as it was.
     */
    private fun loadCartDiscounts(db: SQLiteDatabase, cartIds: ArrayList<String>) {
        val discounts = ArrayList<ModifierGroup>()
        cartIds.chunked(500).forEach {
            val chunkList = queryCartDiscounts(it, db)
            chunkList?.let { chunk ->
                if (chunk.isNotEmpty()) {
                    discounts.addAll(chunk)
                }
            }
        }

        if (discounts.isEmpty()) {
            Logger3.info("DataBase onUpgrade: discounts of cart is EMPTY no need to migrate these discount data..")
        } else {
            pendingCartDiscounts = discounts
        }
    }

    /**
     * Stores every DBCASH_DRAWER_FLOW row, or null when none were read or the query failed.
     */
    private fun loadCashDrawerFlows(db: SQLiteDatabase) {
        pendingCashDrawerFlows = queryCashDrawerFlows(db)
        if (pendingCashDrawerFlows.isNullOrEmpty()) {
            Logger3.info("DataBase onUpgrade:  Flow of cash drawer flow is EMPTY no need to migrate these cash drawer flows data..")
            pendingCashDrawerFlows = null
        }
    }

    /**
     * Loads the sessions and the two cash drawer version rows together. The version rows are
     * dropped whenever no sessions were read, so they are never written without sessions.
     */
    private fun loadCashDrawerSessions(db: SQLiteDatabase) {
        pendingCashDrawerSessions = queryCashDrawerSessions(db)
        // Read before the emptiness check, so it can be discarded together with the sessions
        // below.
        pendingCashDrawerVersions = queryCashDrawerVersions(db)
        if (pendingCashDrawerSessions.isNullOrEmpty()) {
            Logger3.info("DataBase onUpgrade:  Sessions of cash drawer flow is EMPTY no need to migrate these cash drawer session data..")
            pendingCashDrawerSessions = null
            pendingCashDrawerVersions = null
        }
    }

    /**
     * Loads dirty orders and the receipt counter row. Unlike the cash drawer versions, the counter
     * is kept even when there are no dirty orders.
     */
    private fun loadOrders(db: SQLiteDatabase) {
        pendingOrders = queryDirtyOrders(db)
        pendingReceiptCount = queryReceiptCount(db)

        if (pendingOrders.isNullOrEmpty()) {
            Logger3.info("DataBase onUpgrade:  all Orders is EMPTY no need to migrate these orders list data..")
            pendingOrders = null
        }
    }

    /**
     * Returns the DBVERSION row keyed DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT, or null when it is
     * absent or reading fails.
     */
    private fun queryReceiptCount(db: SQLiteDatabase): DbVersion? {
        var receipt: DbVersion? = null

        // The projection is one string holding three comma-separated names. SQLiteDatabase.query
        // joins projection entries with commas, so this yields the same SELECT list as three
        // separate entries. The key is passed as a bound selection argument.
        val cursor = db.query(
            "DBVERSION",
            arrayOf("VERSION_KEY, VERSION_VALUE, UPDATE_TIME"),
            "VERSION_KEY=?",
            arrayOf("DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT"),
            null, null, null
        )
        try {
            // Returning here still runs the finally block, so the cursor is closed on this path
            // too.
            if (cursor.count == 0) {
                Logger3.debug("DataBase onUpgrade: no dirty receipt count data exists...")
                return null
            }

            // If several rows share the key, each one overwrites receipt, so the last row returned
            // wins.
            while (cursor.moveToNext()) {
                receipt = DbVersion().apply {
                    versionKey =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("VERSION_KEY"))
                    versionValue =
                        CursorUtils.getLong(cursor, cursor.getColumnIndex("VERSION_VALUE"))
                    updateTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                }
            }

            Logger3.debug("DataBase onUpgrade: fetch old receipt count data")

        } catch (e: Exception) {
            // Any row built before the exception is discarded, so a partial read yields null.
            receipt = null
            Logger3.error(e)
        } finally {
            cursor.close()
        }

        return receipt
    }

    /**
     * Scans the whole DBVERSION table and picks out the DATA_VERSION_CASH_DRAWER_VER and
     * DATA_VERSION_CASH_DRAWER_STU rows. It returns them as a pair only when both exist; a table
     * with just the VER row yields null, so neither row is carried over.
     */
    private fun queryCashDrawerVersions(db: SQLiteDatabase): Pair<DbVersion, DbVersion>? {
        var current: DbVersion? = null
        var status: DbVersion? = null

        val cursor = db.query(
            "DBVERSION",
            arrayOf("VERSION_KEY , VERSION_VALUE , UPDATE_TIME"),
            null, null, null, null, null
        )
        try {
            if (cursor.count == 0) {
                Logger3.info("DataBase onUpgrade: no version data exists...")
                return null
            }

            while (cursor.moveToNext()) {
                val version = DbVersion().apply {
                    versionKey =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("VERSION_KEY"))
                    versionValue =
                        CursorUtils.getLong(cursor, cursor.getColumnIndex("VERSION_VALUE"))
                    updateTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                }
                // Rows with any other key are ignored, and a repeated key keeps the last matching
                // row.
                if (version.versionKey.equals("DATA_VERSION_CASH_DRAWER_VER")) {
                    current = version
                } else if (version.versionKey.equals("DATA_VERSION_CASH_DRAWER_STU")) {
                    status = version
                }
            }

            return if (current == null || status == null) {
                null
            } else {
                // The !! assertions cannot fail, because the condition above has already excluded
                // null for both locals.
                Pair(current!!, status!!)
            }

        } catch (e: Exception) {
            Logger3.error(e)
            return null
        } finally {
            cursor.close()
        }
    }

    /**
     * Reads only DBORDER rows with DIRTY=1, plus any orderQueryExtraColumns, and lets orderHandler
     * read further fields from the same row. Returns null when no row is dirty or an exception is
     * caught.
     */
    private fun queryDirtyOrders(db: SQLiteDatabase): ArrayList<Order>? {
        val necessaryColumns =
            "CLIENT_ID , SERVER_ID , CLIENT_DATA, UPDATE_TIME, ADD_TIME, STATUS, UID, CASHIER_NAME, MONEY_ROUNDING, MONEY_PAYABLE ,CLIENT_TIME , CART_CID , ORDER_PACK ,TAX_INVOICE , ENABLED, DIRTY "
        // The fixed names travel as one projection entry, and extra names are appended as further
        // entries. For example, extras A and B give three entries that the query joins into one
        // SELECT list ending in DIRTY , A, B.
        var allColumns = arrayOf(necessaryColumns)
        orderQueryExtraColumns?.let {
            if (it.isNotEmpty()) {
                allColumns += it
            }
        }

        // DIRTY=1 matches only that exact value; rows holding NULL or any other number are left
        // out.
        val cursor = db.query(
            "DBORDER",
            allColumns,
            "DIRTY=1 ",
            null, null, null, null
        )
        try {
            if (cursor.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty Order data exists...")
                return null
            }

            val temp = arrayListOf<Order>()
            while (cursor.moveToNext()) {
                val order = Order().apply {
                    clientId =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    serverId = CursorUtils.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    clientData =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_DATA"))
                    updateTime =
                        CursorUtils.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    status = CursorUtils.getInt(cursor, cursor.getColumnIndex("STATUS"))
                    uid = CursorUtils.getLong(cursor, cursor.getColumnIndex("UID"))
                    cashierName =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("CASHIER_NAME"))
                    moneyRounding =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("MONEY_ROUNDING"))
                    moneyPayable =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("MONEY_PAYABLE"))
                    clientTime =
                        CursorUtils.getLong(cursor, cursor.getColumnIndex("CLIENT_TIME"))
                    cartCid = CursorUtils.getString(cursor, cursor.getColumnIndex("CART_CID"))
                    orderPack = CursorUtils.getString(cursor, cursor.getColumnIndex("ORDER_PACK"))
                    taxInvoice =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("TAX_INVOICE"))
                    // Integer flag columns become booleans by comparison with 1, so any other
                    // stored value, such as 2, reads as false. The insert side turns them back
                    // with CursorUtils.toDbFlag.
                    dirty = CursorUtils.getInt(cursor, cursor.getColumnIndex("DIRTY")) == 1
                    enabled = CursorUtils.getInt(cursor, cursor.getColumnIndex("ENABLED")) == 1
                }

                // Runs while the cursor is still on this row, so the handler sees the same record
                // as the fields set above.
                orderHandler?.fromCursor(order, cursor)

                temp.add(order)
            }

            Logger3.info("DataBase onUpgrade: fetch Order data size: ${temp.size}")

            return temp
        } catch (e: Exception) {
            Logger3.error(e)
            return null
        } finally {
            cursor.close()
        }
    }

    /**
     * Reads DBPRINT_LOG rows with DIRTY=1 using a fixed column list, with no extra columns or
     * handler. Returns null when there are no rows or an exception is caught.
     */
    private fun queryDirtyPrintLogs(db: SQLiteDatabase): ArrayList<DbPrintLog>? {
        val necessaryColumns =
            "CLIENT_ID, SERVER_ID, OBJECT_CID, OBJECT_REF_CID, OBJECT_TYPE, PRINTER_ID, PRINT_TIME, PRINTING_COUNT, DIRTY "

        val cursor = db.query(
            "DBPRINT_LOG",
            arrayOf(necessaryColumns),
            "DIRTY=1 ",
            null, null, null, null
        )
        try {
            if (cursor.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty PrintLog data exists...")
                return null
            }

            val temp = arrayListOf<DbPrintLog>()
            while (cursor.moveToNext()) {
                val log = DbPrintLog().apply {
                    clientId =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    serverId = CursorUtils.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    objectCid =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("OBJECT_CID"))
                    objectRefCid =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("OBJECT_REF_CID"))
                    objectType =
                        CursorUtils.getInt(cursor, cursor.getColumnIndex("OBJECT_TYPE"))
                    printerId =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("PRINTER_ID"))
                    printTime =
                        cursor.getLong(cursor.getColumnIndex("PRINT_TIME"))
                    printingCount =
                        cursor.getInt(cursor.getColumnIndex("PRINTING_COUNT"))
                    dirty =
                        CursorUtils.getInt(cursor, cursor.getColumnIndex("DIRTY")) == 1

                }

                temp.add(log)
            }

            Logger3.info("DataBase onUpgrade: fetch Order data size: ${temp.size}")

            return temp
        } catch (e: Exception) {
            Logger3.error(e)
            return null
        } finally {
            cursor.close()
        }
    }

    /**
     * Reads every DBCASH_DRAWER_SESSION row into CashDrawerSession objects. Returns null for an
     * empty table, for any exception and for an OutOfMemoryError, which needs its own catch
     * because it is not an Exception.
     */
    private fun queryCashDrawerSessions(db: SQLiteDatabase): ArrayList<CashDrawerSession>? {
        // Built from three concatenated literals that are passed as one projection entry, so each
        // piece must keep its separating commas; a lost comma would merge two column names.
        val necessaryColumns =
            "CLIENT_ID , SERVER_ID , STATUS, STARTIME, ENDTIME," +
                "START_USER_ID, END_USER_ID, START_CASH, ACTUAL_CASH," +
                " REFUNDS, TIPS, SALES, PAY_IN_OUT, ADDTIME, UPDATIME, EXTRAS, ENABLED, IS_DIRTY "

        // No selection is given, so every session row is read into memory at once, dirty or not.
        val cursor = db.query(
            "DBCASH_DRAWER_SESSION",
            arrayOf(necessaryColumns),
            null,
            null, null, null, null
        )
        try {
            if (cursor.count == 0) {
                Logger3.info("DataBase onUpgrade: no Session of cash drawer data exists...")
                return null
            }

            val temp = arrayListOf<CashDrawerSession>()
            while (cursor.moveToNext()) {
                val session = CashDrawerSession().apply {
                    clientId = CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    serverId = CursorUtils.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    status = CursorUtils.getInt(cursor, cursor.getColumnIndex("STATUS"))
                    startTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("STARTIME"))
                    endTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("ENDTIME"))
                    startUserId =
                        CursorUtils.getLong(cursor, cursor.getColumnIndex("START_USER_ID"))
                    endUserId =
                        CursorUtils.getLong(cursor, cursor.getColumnIndex("END_USER_ID"))
                    startCash =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("START_CASH"))
                    actualCash =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("ACTUAL_CASH"))
                    refunds = CursorUtils.getString(cursor, cursor.getColumnIndex("REFUNDS"))
                    tips = CursorUtils.getString(cursor, cursor.getColumnIndex("TIPS"))
                    sales = CursorUtils.getString(cursor, cursor.getColumnIndex("SALES"))
                    payInOut =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("PAY_IN_OUT"))
                    addTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("ADDTIME"))
                    updateTime =
                        CursorUtils.getLong(cursor, cursor.getColumnIndex("UPDATIME"))
                    extras = CursorUtils.getString(cursor, cursor.getColumnIndex("EXTRAS"))
                    dirty =
                        CursorUtils.getInt(cursor, cursor.getColumnIndex("IS_DIRTY")) == 1
                    enabled = CursorUtils.getInt(cursor, cursor.getColumnIndex("ENABLED")) == 1
                }

                temp.add(session)
            }

            Logger3.info("DataBase onUpgrade: fetch Session of cash drawer data size: ${temp.size}")

            return temp

        } catch (e: Exception) {
            Logger3.error(e)
            return null
        } catch (e: OutOfMemoryError) {
            Logger3.error(e)
            return null
        } finally {
            cursor.close()
        }
    }

    /**
     * Reads every DBCASH_DRAWER_FLOW row into CashDrawerFlow objects. It follows the same
     * null-on-failure rules as the session query, including for OutOfMemoryError.
     */
    private fun queryCashDrawerFlows(db: SQLiteDatabase): ArrayList<CashDrawerFlow>? {
        val necessaryColumns =
            "CLIENT_ID , SERVER_ID , DRAWER_SESSION_ID, RELATED_ORDER_CLIENT_ID,  USER_ID," +
                " FLOW_TYPE, AMOUNT, NOTE, STARTIME, UPDATIME, CLIENTIME, EXTRAS, ENABLED, IS_DIRTY "

        val cursor = db.query(
            "DBCASH_DRAWER_FLOW",
            arrayOf(necessaryColumns),
            null,
            null, null, null, null
        )
        try {
            if (cursor.count == 0) {
                Logger3.info("DataBase onUpgrade: no Flow of cash drawer data exists...")
                return null
            }

            val temp = arrayListOf<CashDrawerFlow>()

            while (cursor.moveToNext()) {
                val flow = CashDrawerFlow().apply {
                    clientId = CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    serverId = CursorUtils.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    drawerSessionId =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("DRAWER_SESSION_ID"))
                    relatedOrderClientId =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("RELATED_ORDER_CLIENT_ID"))
                    userId = CursorUtils.getLong(cursor, cursor.getColumnIndex("USER_ID"))
                    flowType = CursorUtils.getInt(cursor, cursor.getColumnIndex("FLOW_TYPE"))
                    amount = CursorUtils.getString(cursor, cursor.getColumnIndex("AMOUNT"))
                    note = CursorUtils.getString(cursor, cursor.getColumnIndex("NOTE"))
                    startTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("STARTIME"))
                    updateTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("UPDATIME"))
                    clientTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("CLIENTIME"))
                    extras = CursorUtils.getString(cursor, cursor.getColumnIndex("EXTRAS"))
                    dirty =
                        CursorUtils.getInt(cursor, cursor.getColumnIndex("IS_DIRTY")) == 1
                    enabled = CursorUtils.getInt(cursor, cursor.getColumnIndex("ENABLED")) == 1
                }

                temp.add(flow)
            }

            Logger3.info("DataBase onUpgrade: fetch Flow of cash drawer data size: ${temp.size}")

            return temp

        } catch (e: Exception) {
            Logger3.error(e)
            return null
        } catch (e: OutOfMemoryError) {
            Logger3.error(e)
            return null
        } finally {
            cursor.close()
        }
    }

    /**
     * Returns the DBCART_ITEM rows whose CART_ID is in cartIds, or null when none match or the
     * query throws. It is called once per chunk of at most 500 ids.
     */
    private fun queryCartItems(cartIds: List<String>, db: SQLiteDatabase): ArrayList<CartItem2>? {
        // Builds one placeholder per id. For 3 ids, repeat gives " ?, ?, ?," and dropLast(1)
        // removes the trailing comma, leaving " ?, ?, ?". chunked never produces an empty chunk,
        // so the list always has at least one placeholder.
        val params = " ?,".repeat(cartIds.size).dropLast(1)

        val necessaryColumns =
            "CLIENT_ID , SERVER_ID , CART_ID, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , ITEM_ID, ITEM_NAME, CATEGORY_ID, CATEGORY_NAME, PRICE_NAME, NOTE, QUANTITY, SEQUENCE, PERCENTAGE_DISCOUNT_USAGES, CART_ITEM_PRICE_ID, MODIFIER_OPTION_LIST "
        var allColumns = arrayOf(necessaryColumns)
        cartItemQueryExtraColumns?.let {
            if (it.isNotEmpty()) {
                allColumns += it
            }
        }
        // The ids are bound as selection arguments in placeholder order, so their text is never
        // spliced into the SQL.
        val where = "CART_ID IN ( $params )"

        val cursor = db.query(
            "DBCART_ITEM",
            allColumns,
            where,
            cartIds.toTypedArray(),
            null, null, null
        )
        try {
            if (cursor.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty Item of cart data exists...")
                return null
            }

            val temp = arrayListOf<CartItem2>()
            while (cursor.moveToNext()) {
                val item = CartItem2().apply {
                    clientId = CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    serverId = CursorUtils.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    cartId = CursorUtils.getString(cursor, cursor.getColumnIndex("CART_ID"))
                    enabled = CursorUtils.getInt(cursor, cursor.getColumnIndex("ENABLED")) == 1
                    updateTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    dirty = CursorUtils.getInt(cursor, cursor.getColumnIndex("DIRTY")) == 1
                    itemId = CursorUtils.getString(cursor, cursor.getColumnIndex("ITEM_ID"))
                    itemName = CursorUtils.getString(cursor, cursor.getColumnIndex("ITEM_NAME"))
                    categoryId =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("CATEGORY_ID"))
                    categoryName =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("CATEGORY_NAME"))
                    priceName = CursorUtils.getString(cursor, cursor.getColumnIndex("PRICE_NAME"))
                    note = CursorUtils.getString(cursor, cursor.getColumnIndex("NOTE"))
                    quantity = CursorUtils.getInt(cursor, cursor.getColumnIndex("QUANTITY"))
                    sequence = CursorUtils.getInt(cursor, cursor.getColumnIndex("SEQUENCE"))
                    percentageDiscountUsages =
                        CursorUtils.getString(
                            cursor,
                            cursor.getColumnIndex("PERCENTAGE_DISCOUNT_USAGES")
                        )
                    cartItemPriceId =
                        CursorUtils.getString(
                            cursor,
                            cursor.getColumnIndex("CART_ITEM_PRICE_ID")
                        )
                    modifierOptionList =
                        CursorUtils.getString(
                            cursor,
                            cursor.getColumnIndex("MODIFIER_OPTION_LIST")
                        )
                }

                // Called after the fixed fields, with the cursor still on this row, so the handler
                // can read the cartItemQueryExtraColumns.
                cartItemHandler?.fromCursor(item, cursor)

                temp.add(item)
            }

            Logger3.info("DataBase onUpgrade: fetch old Item of cart data size: ${temp.size}")

            return temp
        } catch (e: Exception) {
            Logger3.error(e)
            return null
        } finally {
            cursor.close()
        }
    }

    /**
     * Returns DBCART_MEMBER_DATA rows whose CART_CID is in cartIds, using a fixed column list and
     * no extra-column hook. Returns null when none match or an exception is caught.
     */
    private fun queryCartMemberData(cartIds: List<String>, db: SQLiteDatabase): ArrayList<CartMemberData>? {
        val params = " ?,".repeat(cartIds.size).dropLast(1)

        val necessaryColumns =
            "CLIENT_ID, SERVER_ID, UID, MEMBER_ID, CART_CID, DEVICE_ID, ENABLED, UPDATE_TIME , ADD_TIME , CLIENT_TIME, CLIENT_DATA, DIRTY, REDEEM_POINTS, REDEEM_VALUE"
        // Matches on CART_CID, whereas the other cart child tables are matched on CART_ID.
        val where = "CART_CID IN ( $params )"

        val cursor = db.query(
            "DBCART_MEMBER_DATA",
            arrayOf(necessaryColumns),
            where,
            cartIds.toTypedArray(),
            null, null, null
        )
        try {
            if (cursor.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty cart Membership info of cart member data exists...")
                return null
            }

            val temp = arrayListOf<CartMemberData>()
            while (cursor.moveToNext()) {
                val data = CartMemberData().apply {
                    clientId = CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    serverId = CursorUtils.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    enabled = CursorUtils.getInt(cursor, cursor.getColumnIndex("ENABLED")) == 1
                    updateTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    dirty = CursorUtils.getInt(cursor, cursor.getColumnIndex("DIRTY")) == 1
                    uid = CursorUtils.getLong(cursor, cursor.getColumnIndex("UID"))
                    memberId = CursorUtils.getLong(cursor, cursor.getColumnIndex("MEMBER_ID"))
                    cartCid = CursorUtils.getString(cursor, cursor.getColumnIndex("CART_CID"))
                    deviceId = CursorUtils.getLong(cursor, cursor.getColumnIndex("DEVICE_ID"))
                    clientTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("CLIENT_TIME"))
                    clientData =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_DATA"))
                    redeemPoints =
                        CursorUtils.getLong(
                            cursor,
                            cursor.getColumnIndex("REDEEM_POINTS")
                        )
                    redeemValue =
                        CursorUtils.getString(
                            cursor,
                            cursor.getColumnIndex("REDEEM_VALUE")
                        )
                }

                temp.add(data)
            }

            Logger3.info("DataBase onUpgrade: fetch old Membership info of cart data size: ${temp.size}")

            return temp
        } catch (e: Exception) {
            Logger3.error(e)
            return null
        } finally {
            cursor.close()
        }
    }


    /**
     * Returns DBCART_ITEM_PRICE rows whose CART_ITEM_ID is one of the given cart item client ids,
     * widened by cartItemPriceQueryExtraColumns and cartItemPriceHandler. Returns null when none
     * match or an exception is caught.
     */
    private fun queryCartItemPrices(cartItemIds: List<String>, db: SQLiteDatabase): ArrayList<CartItemPrice>? {
        val params = " ?,".repeat(cartItemIds.size).dropLast(1)

        val necessaryColumns =
            "CLIENT_ID , SERVER_ID , CART_ITEM_ID, ITEM_PRICE_ID, NAME, PRICE, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY  "

        var allColumns = arrayOf(necessaryColumns)
        cartItemPriceQueryExtraColumns?.let {
            if (it.isNotEmpty()) {
                allColumns += it
            }
        }

        val where = "CART_ITEM_ID IN ( $params )"

        val cursor = db.query(
            "DBCART_ITEM_PRICE",
            allColumns,
            where,
            cartItemIds.toTypedArray(),
            null, null, null
        )
        try {
            if (cursor.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty Price of cart item data exists...")
                return null
            }

            val temp = arrayListOf<CartItemPrice>()
            while (cursor.moveToNext()) {
                val price = CartItemPrice().apply {
                    clientId = CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    serverId = CursorUtils.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    cartItemId =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("CART_ITEM_ID"))
                    itemPriceId =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("ITEM_PRICE_ID"))
                    name = CursorUtils.getString(cursor, cursor.getColumnIndex("NAME"))
                    // this.price targets the CartItemPrice property. A bare price would refer to
                    // the local val being declared, because locals take precedence over members of
                    // the implicit receiver.
                    this.price = CursorUtils.getString(cursor, cursor.getColumnIndex("PRICE"))
                    enabled = CursorUtils.getInt(cursor, cursor.getColumnIndex("ENABLED")) == 1
                    updateTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    dirty = CursorUtils.getInt(cursor, cursor.getColumnIndex("DIRTY")) == 1
                }

                cartItemPriceHandler?.fromCursor(price, cursor)

                temp.add(price)
            }

            Logger3.info("DataBase onUpgrade: fetch old Price of cart item data size: ${temp.size}")

            return temp
        } catch (e: Exception) {
            Logger3.error(e)
            return null
        } finally {
            cursor.close()
        }
    }

    /**
     * Returns DBCART_EXTRA_FEE rows whose CART_ID is in cartIds, with
     * cartExtraFeeQueryExtraColumns added to the projection for extraFeeHandler to read. Returns
     * null when none match or an exception is caught.
     */
    private fun queryCartExtraFees(cartIds: List<String>, db: SQLiteDatabase): ArrayList<CartExtraFee>? {
        val params = " ?,".repeat(cartIds.size).dropLast(1)

        val necessaryColumns =
            "CLIENT_ID , SERVER_ID , UID, DEVICE_ID, SECTION, SEQUENCE, TEXT, TEXT_EN, PERCENT, TYPE, EXTRA_FEE_ID, UPDATE_TIME, ADD_TIME, CART_ID, CLIENT_DATA, ENABLED, VALUE, DIRTY"

        var allColumns = arrayOf(necessaryColumns)
        cartExtraFeeQueryExtraColumns?.let {
            if (it.isNotEmpty()) {
                allColumns += it
            }
        }

        val where = "CART_ID IN ( $params )"

        val cursor = db.query(
            "DBCART_EXTRA_FEE",
            allColumns,
            where,
            cartIds.toTypedArray(),
            null, null, null
        )
        try {
            if (cursor.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty extra fee of cart data exists...")
                return null
            }

            val temp = arrayListOf<CartExtraFee>()
            while (cursor.moveToNext()) {
                val fee = CartExtraFee().apply {
                    clientId = CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    serverId = CursorUtils.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    uid = CursorUtils.getLong(cursor, cursor.getColumnIndex("UID"))
                    deviceId = CursorUtils.getLong(cursor, cursor.getColumnIndex("DEVICE_ID"))
                    section = CursorUtils.getInt(cursor, cursor.getColumnIndex("SECTION"))
                    sequence = CursorUtils.getInt(cursor, cursor.getColumnIndex("SEQUENCE"))
                    text = CursorUtils.getString(cursor, cursor.getColumnIndex("TEXT"))
                    textEn = CursorUtils.getString(cursor, cursor.getColumnIndex("TEXT_EN"))
                    percent = CursorUtils.getString(cursor, cursor.getColumnIndex("PERCENT"))
                    type = CursorUtils.getInt(cursor, cursor.getColumnIndex("TYPE"))
                    extraFeeId = CursorUtils.getString(cursor, cursor.getColumnIndex("EXTRA_FEE_ID"))
                    updateTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorUtils.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    cartId = CursorUtils.getString(cursor, cursor.getColumnIndex("CART_ID"))
                    clientData = CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_DATA"))
                    enabled = CursorUtils.getInt(cursor, cursor.getColumnIndex("ENABLED")) == 1
                    value = CursorUtils.getString(cursor, cursor.getColumnIndex("VALUE"))
                    dirty = CursorUtils.getInt(cursor, cursor.getColumnIndex("DIRTY")) == 1
                }

                extraFeeHandler?.fromCursor(fee, cursor)

                temp.add(fee)
            }

            Logger3.info("DataBase onUpgrade: fetch old extra fee of cart data size: ${temp.size}")

            return temp
        } catch (e: Exception) {
            Logger3.error(e)
            return null
        } finally {
            cursor.close()
        }
    }


    /**
     * Returns DBCART_DISCOUNT rows for the given cart ids as ModifierGroup objects, widened by
     * cartDiscountQueryExtraColumns and cartDiscountHandler. Returns null when none match or an
     * exception is caught.
     */
    private fun queryCartDiscounts(cartIds: List<String>, db: SQLiteDatabase): ArrayList<ModifierGroup>? {
        val params = " ?,".repeat(cartIds.size).dropLast(1)

        val necessaryColumns =
            "CLIENT_ID , SERVER_ID , CART_ID, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , DISCOUNT_ID, NAME, VALUE, DISCOUNT_TYPE, QUANTITY, UID"
        var allColumns = arrayOf(necessaryColumns)
        cartDiscountQueryExtraColumns?.let {
            if (it.isNotEmpty()) {
                allColumns += it
            }
        }
        val where = "CART_ID IN ( $params )"

        val cursor = db.query(
            "DBCART_DISCOUNT",
            allColumns,
            where,
            cartIds.toTypedArray(),
            null, null, null
        )
        try {
            if (cursor.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty discount of cart data exists...")
                return null
            }

            val temp = arrayListOf<ModifierGroup>()
            while (cursor.moveToNext()) {
                // Columns land in properties whose names differ from theirs: ENABLED into
                // required, UPDATE_TIME into rank, DIRTY into hidden, DISCOUNT_TYPE into
                // minChoices and UID into createdAt. insertCartDiscounts writes the same
                // properties back into the same columns, so both sides must change together.
                val discount = ModifierGroup().apply {
                    clientId = CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    remoteId = CursorUtils.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    cartId = CursorUtils.getString(cursor, cursor.getColumnIndex("CART_ID"))
                    required = CursorUtils.getInt(cursor, cursor.getColumnIndex("ENABLED")) == 1
                    rank = CursorUtils.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    modifiedAt = CursorUtils.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    hidden = CursorUtils.getInt(cursor, cursor.getColumnIndex("DIRTY")) == 1
                    discountId =
                        CursorUtils.getString(cursor, cursor.getColumnIndex("DISCOUNT_ID"))
                    name = CursorUtils.getString(cursor, cursor.getColumnIndex("NAME"))
                    value = CursorUtils.getString(cursor, cursor.getColumnIndex("VALUE"))
                    minChoices =
                        CursorUtils.getInt(cursor, cursor.getColumnIndex("DISCOUNT_TYPE"))
                    maxChoices =
                        CursorUtils.getInt(cursor, cursor.getColumnIndex("QUANTITY"))
                    createdAt = CursorUtils.getLong(cursor, cursor.getColumnIndex("UID"))

                }

                cartDiscountHandler?.fromCursor(discount, cursor)

                temp.add(discount)
            }

            Logger3.info("DataBase onUpgrade: fetch old discount of cart data size: ${temp.size}")

            return temp
        } catch (e: Exception) {
            Logger3.error(e)
            return null
        } finally {
            cursor.close()
        }
    }

    /**
     * Returns the DBCART rows with DIRTY=1, widened by cartQueryExtraColumns and cartHandler.
     * Returns null when none exist or an exception is caught.
     */
    private fun queryDirtyCarts(db: SQLiteDatabase, oldVersion: Int): ArrayList<CartItem>? {
        val necessaryColumns =
            "CLIENT_ID , SERVER_ID , ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , CUSTOMER_COUNT , NAME , NOTE , TABLE_NUMBER, TOTAL_PRICE , DINE_TYPE , CLIENT_TIME , UID , STATUS , PERCENTAGE_DISCOUNT_USAGES, PRICE_DISCOUNT_USAGES , CART_EDIT_DATA , TABLES_DATA"
        var allColumns = arrayOf(necessaryColumns)
        cartQueryExtraColumns?.let {
            if (it.isNotEmpty()) {
                allColumns += it
            }
        }

        val cursor = db.query(
            "DBCART",
            allColumns,
            "DIRTY=1 ",
            null, null, null, null
        )
        try {
            if (cursor.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty Cart data exists...")
                return null
            }

            val temp = arrayListOf<CartItem>()
            while (cursor.moveToNext()) {
                // Columns go into CartItem properties with other names: SERVER_ID into version,
                // ENABLED into dirty, DIRTY into active, CUSTOMER_COUNT into quantity,
                // TABLE_NUMBER into pax, DINE_TYPE into priceTier, CLIENT_TIME into total and UID
                // into discountTotal. insertCarts binds these properties into the same columns, so
                // a row round-trips only while the two mappings stay paired.
                val cart = CartItem().apply {
                    clientId = CursorUtils.getString(cursor, cursor.getColumnIndex("CLIENT_ID"))
                    version = CursorUtils.getLong(cursor, cursor.getColumnIndex("SERVER_ID"))
                    dirty = CursorUtils.getInt(cursor, cursor.getColumnIndex("ENABLED")) == 1
                    updatedAt = CursorUtils.getLong(cursor, cursor.getColumnIndex("UPDATE_TIME"))
                    syncedAt = CursorUtils.getLong(cursor, cursor.getColumnIndex("ADD_TIME"))
                    active = CursorUtils.getInt(cursor, cursor.getColumnIndex("DIRTY")) == 1

                    quantity = CursorUtils.getInt(cursor, cursor.getColumnIndex("CUSTOMER_COUNT"))
                    name = CursorUtils.getString(cursor, cursor.getColumnIndex("NAME"))
                    note = CursorUtils.getString(cursor, cursor.getColumnIndex("NOTE"))
                    pax = CursorUtils.getInt(cursor, cursor.getColumnIndex("TABLE_NUMBER"))
                    totalPrice = CursorUtils.getString(cursor, cursor.getColumnIndex("TOTAL_PRICE"))
                    priceTier = CursorUtils.getInt(cursor, cursor.getColumnIndex("DINE_TYPE"))
                    total = CursorUtils.getLong(cursor, cursor.getColumnIndex("CLIENT_TIME"))
                    discountTotal = CursorUtils.getLong(cursor, cursor.getColumnIndex("UID"))
                    status = CursorUtils.getInt(cursor, cursor.getColumnIndex("STATUS"))
                    percentageDiscountUsages = CursorUtils.getString(cursor, cursor.getColumnIndex("PERCENTAGE_DISCOUNT_USAGES"))
                    priceDiscountUsages = CursorUtils.getString(cursor, cursor.getColumnIndex("PRICE_DISCOUNT_USAGES"))
                    cartEditData = CursorUtils.getString(cursor, cursor.getColumnIndex("CART_EDIT_DATA"))
                    tablesData = CursorUtils.getString(cursor, cursor.getColumnIndex("TABLES_DATA"))

                }

                cartHandler?.fromCursor(cart, cursor)

                temp.add(cart)
            }

            Logger3.info("DataBase onUpgrade: fetch old cart data size: ${temp.size}")

            return temp
        } catch (e: Exception) {
            Logger3.error(e)
            return null
        } finally {
            cursor.close()
        }
    }

    /**
     * Writes the pending carts with one compiled INSERT, reused for every row inside a single
     * transaction, and returns the number of rows executed. An exception aborts the remaining
     * rows. Because setTransactionSuccessful is then skipped, every row of this call is rolled
     * back, while the returned count still reflects the rows executed.
     */
    private fun insertCarts(list: List<CartItem>, db: SQLiteDatabase): Int {
        // If the database is already inside a transaction, Android nests this one. Ending it
        // without success then makes the enclosing transaction fail as well.
        db.beginTransaction()

        var successful = 0
        var statement: SQLiteStatement? = null
        try {

            val necessaryFields =
                "INSERT INTO DBCART (CLIENT_ID, SERVER_ID, CLIENT_DATA , ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , CUSTOMER_COUNT , NAME , NOTE , TABLE_NUMBER, TOTAL_PRICE , DINE_TYPE , CLIENT_TIME , UID , STATUS , PERCENTAGE_DISCOUNT_USAGES, PRICE_DISCOUNT_USAGES , CART_EDIT_DATA , TABLES_DATA "
            // CLIENT_DATA is filled with the literal '' in the SQL, so the argument array is one
            // entry shorter than the column list. The 19 values below pair with every column
            // except CLIENT_DATA.
            val necessaryValues = "?, ?, '' , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,? ,? , ? ,? "
            var allFields = necessaryFields
            var allValues = necessaryValues
            // Each extra insert column adds its name and a matching placeholder. For example, A
            // and B turn the statement into "... TABLES_DATA  ,A ,B ) values (... ,? ,?)".
            cartInsertExtraColumns?.let {
                for (i in it) {
                    allFields += " ,$i"
                    allValues += " ,?"
                }
            }
            // Compiled once because the column list is the same for every cart; only the bindings
            // change per row.
            statement =
                db.compileStatement("$allFields ) values ($allValues)")

            for (cart in list) {
                // Declared var because += on an Array creates a new, longer array rather than
                // growing this one.
                var parameters = arrayOf(
                    cart.clientId,
                    cart.version.toString(),
                    CursorUtils.toDbFlag(cart.dirty),
                    cart.updatedAt.toString(),
                    cart.syncedAt.toString(),
                    CursorUtils.toDbFlag(cart.active),
                    cart.quantity.toString(),
                    cart.name,
                    cart.note,
                    cart.pax.toString(),
                    cart.totalPrice,
                    cart.priceTier.toString(),
                    cart.total.toString(),
                    cart.discountTotal.toString(),
                    cart.status.toString(),
                    cart.percentageDiscountUsages,
                    cart.priceDiscountUsages,
                    cart.cartEditData,
                    cart.tablesData
                )

                // The handler's values are appended after the fixed 19, so they fill the extra
                // placeholders by position and must match cartInsertExtraColumns in count and
                // order.
                cartHandler?.getColumnNames(cart)?.let {
                    if (it.isNotEmpty()) {
                        parameters += it
                    }
                }

                // Binds argument i to placeholder i through bindString. A null entry, or an
                // argument beyond the last placeholder, makes the binding throw, which ends the
                // loop and rolls the batch back.
                statement.bindAllArgsAsStrings(parameters)
                // A constraint violation during execute throws and ends the loop like any other
                // exception.
                statement.execute()
                // Clears the previous row's values, so a placeholder left unbound for the next row
                // becomes NULL instead of repeating them.
                statement.clearBindings()
                successful++
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            // Runs in finally, so the transaction is always ended; it commits only if
            // setTransactionSuccessful was reached.
            db.endTransaction()
        }

        return successful
    }

    /**
     * Writes the pending cart items the same way insertCarts writes carts: one transaction, one
     * compiled statement and a count of executed rows.
     */
    private fun insertCartItems(list: ArrayList<CartItem2>, db: SQLiteDatabase): Int {
        db.beginTransaction()

        var successful = 0
        var statement: SQLiteStatement? = null
        try {

            val necessaryFields =
                "INSERT INTO DBCART_ITEM (CLIENT_ID, SERVER_ID, CART_ID, CLIENT_DATA, ENABLED, UPDATE_TIME, ADD_TIME, DIRTY, ITEM_ID, ITEM_NAME, CATEGORY_ID, CATEGORY_NAME, PRICE_NAME, NOTE, QUANTITY, SEQUENCE, PERCENTAGE_DISCOUNT_USAGES, CART_ITEM_PRICE_ID, MODIFIER_OPTION_LIST, CART_ITEM_TYPE "
            // CLIENT_DATA gets the literal '0' here, where the other cart tables use ''. The 19
            // bound values cover the remaining 20 columns, ending with CART_ITEM_TYPE.
            val necessaryValues =
                " ?, ?, ?, '0' , ?, ?, ?, ?, ?, ?,  " +
                    " ?, ?, ?,  " +
                    " ?, ?, ?, ?,?,?," +
                    " ?"
            var allFields = necessaryFields
            var allValues = necessaryValues
            cartItemInsertExtraColumns?.let {
                for (i in it) {
                    allFields += " ,$i"
                    allValues += " ,?"
                }
            }
            statement =
                db.compileStatement("$allFields ) values ($allValues)")

            for (item in list) {
                // cartItemType is bound for CART_ITEM_TYPE, but queryCartItems does not select
                // that column. It therefore carries whatever the CartItem2 object holds after
                // construction and after cartItemHandler?.fromCursor.
                var parameters = arrayOf(
                    item.clientId,
                    item.serverId.toString(),
                    item.cartId,
                    CursorUtils.toDbFlag(item.enabled),
                    item.updateTime.toString(),
                    item.addTime.toString(),
                    CursorUtils.toDbFlag(item.dirty),
                    item.itemId,
                    item.itemName,
                    item.categoryId,
                    item.categoryName,
                    item.priceName,
                    item.note,
                    item.quantity.toString(),
                    item.sequence.toString(),
                    item.percentageDiscountUsages,
                    item.cartItemPriceId,
                    item.modifierOptionList,
                    item.cartItemType.toString()
                )

                cartItemHandler?.getColumnNames(item)?.let {
                    if (it.isNotEmpty()) {
                        parameters += it
                    }
                }

                statement.bindAllArgsAsStrings(parameters)
                statement.execute()
                statement.clearBindings()
                successful++
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            db.endTransaction()
        }

        return successful
    }


    /**
     * Writes cart member data with a fixed statement, without a handler or extra columns.
     * CLIENT_DATA is bound from data.clientData, so the 14 columns pair one-to-one with 14
     * placeholders and 14 values.
     */
    private fun insertCartMemberData(list: List<CartMemberData>, db: SQLiteDatabase): Int {
        db.beginTransaction()

        var successful = 0
        var statement: SQLiteStatement? = null
        try {

            val necessaryFields =
                "INSERT INTO DBCART_MEMBER_DATA (CLIENT_ID, SERVER_ID, CLIENT_DATA ," +
                    " ENABLED, UPDATE_TIME , ADD_TIME, CLIENT_TIME,  DIRTY, UID, MEMBER_ID, CART_CID, DEVICE_ID, REDEEM_POINTS, REDEEM_VALUE "

            val necessaryValues =
                " ?, ?, ?, ?" +
                    " , ?, ?, ?, ?" +
                    ", ?, ?, ?, ?" +
                    ", ?, ?"

            statement =
                db.compileStatement("$necessaryFields ) values ($necessaryValues)")

            for (data in list) {
                val parameters = arrayOf(
                    data.clientId,
                    data.serverId.toString(),
                    data.clientData,

                    CursorUtils.toDbFlag(data.enabled),
                    data.updateTime.toString(),
                    data.addTime.toString(),
                    data.clientTime.toString(),
                    CursorUtils.toDbFlag(data.dirty),

                    data.uid.toString(),
                    data.memberId.toString(),
                    data.cartCid,
                    data.deviceId.toString(),
                    data.redeemPoints.toString(),
                    data.redeemValue
                )

                statement.bindAllArgsAsStrings(parameters)
                statement.execute()
                statement.clearBindings()
                successful++
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            db.endTransaction()
        }

        return successful
    }

    /**
     * Writes cart item prices in one transaction. CLIENT_DATA is the literal '', and the other 10
     * columns take the 10 values below, followed by any handler values for
     * cartItemPriceInsertExtraColumns.
     */
    private fun insertCartItemPrices(list: List<CartItemPrice>, db: SQLiteDatabase): Int {
        db.beginTransaction()

        var successful = 0
        var statement: SQLiteStatement? = null
        try {

            val necessaryFields =
                "INSERT INTO DBCART_ITEM_PRICE (CLIENT_ID, SERVER_ID, CART_ITEM_ID, CLIENT_DATA ," +
                    " ENABLED, UPDATE_TIME , ADD_TIME ," +
                    "  ITEM_PRICE_ID, NAME, PRICE, DIRTY "

            val necessaryValues =
                " ?, ?, ?, ''" +
                    " , ?, ?, ?" +
                    ", ?, ?, ?, ?"

            var allFields = necessaryFields
            var allValues = necessaryValues
            cartItemPriceInsertExtraColumns?.let {
                for (i in it) {
                    allFields += " ,$i"
                    allValues += " ,?"
                }
            }
            statement =
                db.compileStatement("$allFields ) values ($allValues)")

            for (price in list) {
                var parameters = arrayOf(
                    price.clientId,
                    price.serverId.toString(),
                    price.cartItemId,

                    CursorUtils.toDbFlag(price.enabled),
                    price.updateTime.toString(),
                    price.addTime.toString(),

                    price.itemPriceId,
                    price.name,
                    price.price,
                    CursorUtils.toDbFlag(price.dirty)
                )
                cartItemPriceHandler?.getColumnNames(price)?.let {
                    if (it.isNotEmpty()) {
                        parameters += it
                    }
                }

                statement.bindAllArgsAsStrings(parameters)
                statement.execute()
                statement.clearBindings()
                successful++
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            db.endTransaction()
        }

        return successful
    }


    /**
     * Writes the discount rows from ModifierGroup objects. The 13 values fill every column except
     * CLIENT_DATA, which is the literal ''.
     */
    private fun insertCartDiscounts(list: List<ModifierGroup>, db: SQLiteDatabase): Int {
        db.beginTransaction()

        var successful = 0
        var statement: SQLiteStatement? = null
        try {

            val necessaryFields =
                "INSERT INTO DBCART_DISCOUNT (CLIENT_ID, SERVER_ID, CART_ID, CLIENT_DATA ," +
                    " ENABLED, UPDATE_TIME , ADD_TIME , DIRTY ," +
                    " DISCOUNT_ID, NAME, VALUE, DISCOUNT_TYPE, QUANTITY, UID "

            val necessaryValues =
                " ?, ?, ?, ''" +
                    " , ?, ?, ?, ?" +
                    ", ?, ?, ?, ?, ?, ? "

            var allFields = necessaryFields
            var allValues = necessaryValues
            cartDiscountInsertExtraColumns?.let {
                for (i in it) {
                    allFields += " ,$i"
                    allValues += " ,?"
                }
            }
            statement =
                db.compileStatement("$allFields ) values ($allValues)")

            for (discount in list) {
                var parameters = arrayOf(
                    discount.clientId,
                    discount.remoteId.toString(),
                    discount.cartId,

                    CursorUtils.toDbFlag(discount.required),
                    discount.rank.toString(),
                    discount.modifiedAt.toString(),
                    CursorUtils.toDbFlag(discount.hidden),

                    discount.discountId,
                    discount.name,
                    discount.value,
                    discount.minChoices.toString(),
                    discount.maxChoices.toString(),
                    discount.createdAt.toString()
                )

                cartDiscountHandler?.getColumnNames(discount)?.let {
                    if (it.isNotEmpty()) {
                        parameters += it
                    }
                }

                statement.bindAllArgsAsStrings(parameters)
                statement.execute()
                statement.clearBindings()
                successful++
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            db.endTransaction()
        }

        return successful
    }

    /**
     * Writes cart extra fees; the 17 bound values fill every column except CLIENT_DATA, which is
     * the literal ''. They follow this statement's column order, which differs from the SELECT in
     * queryCartExtraFees: here DEVICE_ID follows DIRTY and VALUE precedes TYPE.
     */
    private fun insertCartExtraFees(list: List<CartExtraFee>, db: SQLiteDatabase): Int {
        db.beginTransaction()

        var successful = 0
        var statement: SQLiteStatement? = null
        try {

            val necessaryFields =
                "INSERT INTO DBCART_EXTRA_FEE (CLIENT_ID, SERVER_ID, CART_ID, CLIENT_DATA ," +
                    " ENABLED, UPDATE_TIME , ADD_TIME, DIRTY ," +
                    " DEVICE_ID, SECTION, SEQUENCE, TEXT, TEXT_EN, PERCENT, VALUE, TYPE, EXTRA_FEE_ID, UID "

            val necessaryValues =
                " ?, ?, ?, ''" +
                    " , ?, ?, ?, ?" +
                    ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "

            var allFields = necessaryFields
            var allValues = necessaryValues
            cartExtraFeeInsertExtraColumns?.let {
                for (i in it) {
                    allFields += " ,$i"
                    allValues += " ,?"
                }
            }
            statement =
                db.compileStatement("$allFields ) values ($allValues)")

            for (fee in list) {
                var parameters = arrayOf(
                    fee.clientId,
                    fee.serverId.toString(),
                    fee.cartId,

                    CursorUtils.toDbFlag(fee.enabled),
                    fee.updateTime.toString(),
                    fee.addTime.toString(),
                    CursorUtils.toDbFlag(fee.dirty),

                    fee.deviceId.toString(),
                    fee.section.toString(),
                    fee.sequence.toString(),
                    fee.text,
                    fee.textEn,
                    fee.percent,
                    fee.value,
                    fee.type.toString(),
                    fee.extraFeeId,
                    fee.uid.toString()
                )
                extraFeeHandler?.getColumnNames(fee)?.let {
                    if (it.isNotEmpty()) {
                        parameters += it
                    }
                }

                statement.bindAllArgsAsStrings(parameters)
                statement.execute()
                statement.clearBindings()
                successful++
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            db.endTransaction()
        }

        return successful
    }

    /**
     * Writes the two cash drawer version rows, VER first and then STU, with one compiled statement
     * inside a single transaction. Either both rows are committed or, on an exception, neither is.
     * Failures are only logged and nothing is returned to the caller.
     */
    private fun insertCashDrawerVersions(
        cashDrawerVersionAndStatus: Pair<DbVersion, DbVersion>,
        db: SQLiteDatabase
    ) {
        db.beginTransaction()

        var statement: SQLiteStatement? = null
        try {
            statement =
                db.compileStatement("INSERT INTO DBVERSION (VERSION_KEY, VERSION_VALUE, UPDATE_TIME) values (?, ?, ?)")

            var parameters = arrayOf(
                cashDrawerVersionAndStatus.first.versionKey,
                cashDrawerVersionAndStatus.first.versionValue.toString(),
                cashDrawerVersionAndStatus.first.updateTime.toString()
            )

            statement.bindAllArgsAsStrings(parameters)
            statement.execute()
            statement.clearBindings()

            // Rebinds the same compiled statement for the second row; clearBindings above removed
            // the first row's values.
            parameters = arrayOf(
                cashDrawerVersionAndStatus.second.versionKey,
                cashDrawerVersionAndStatus.second.versionValue.toString(),
                cashDrawerVersionAndStatus.second.updateTime.toString()
            )

            statement.bindAllArgsAsStrings(parameters)
            statement.execute()
            statement.clearBindings()

            // Reached only when both executes succeeded, so a failure in the second row also
            // undoes the first.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            db.endTransaction()
        }
    }

    /**
     * Writes all pending cash drawer sessions in one transaction and returns the count of rows
     * executed before any failure.
     */
    private fun insertCashDrawerSessions(
        list: List<CashDrawerSession>,
        db: SQLiteDatabase
    ): Int {
        db.beginTransaction()

        var successful = 0
        var statement: SQLiteStatement? = null
        try {
            // EXTRAS receives the literal '', and the other 17 columns take the 17 values below in
            // the order of this column list.
            statement =
                db.compileStatement(
                    "INSERT INTO DBCASH_DRAWER_SESSION (CLIENT_ID, SERVER_ID, STATUS, STARTIME , ENDTIME, START_USER_ID , END_USER_ID , " +
                        " START_CASH, ACTUAL_CASH, REFUNDS, TIPS , SALES, PAY_IN_OUT," +
                        "ADDTIME, UPDATIME, EXTRAS, ENABLED, IS_DIRTY " +
                        ") values (?, ?, ?, ? , ?, ?, ?, ?, ?, ?,   ?, ?, ?,   ?,?, '', ?,  ? )"
                )

            for (session in list) {

                val parameters = arrayOf(
                    session.clientId,
                    session.serverId.toString(),
                    session.status.toString(),
                    session.startTime.toString(),
                    session.endTime.toString(),
                    session.startUserId.toString(),
                    session.endUserId.toString(),
                    session.startCash,
                    session.actualCash,
                    session.refunds,
                    session.tips,
                    session.sales,
                    session.payInOut,
                    session.addTime.toString(),
                    session.updateTime.toString(),
                    // extras: written as '' in the statement
                    CursorUtils.toDbFlag(session.enabled),
                    CursorUtils.toDbFlag(session.dirty)

                )

                statement.bindAllArgsAsStrings(parameters)
                statement.execute()
                statement.clearBindings()
                successful++
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError is not an Exception, so it needs its own catch. The transaction
            // still rolls back, because setTransactionSuccessful was not reached.
            Logger3.error(e)
        } finally {
            statement?.close()
            db.endTransaction()
        }

        return successful
    }

    /**
     * Writes every cash drawer flow in one transaction and returns the executed count. The column
     * list puts IS_DIRTY before ENABLED, so dirty is bound before enabled, and EXTRAS is the
     * literal ''.
     */
    private fun insertCashDrawerFlows(
        allFlows: List<CashDrawerFlow>,
        db: SQLiteDatabase
    ): Int {
        db.beginTransaction()

        var successful = 0
        var statement: SQLiteStatement? = null
        try {
            statement =
                db.compileStatement(
                    "INSERT INTO DBCASH_DRAWER_FLOW (CLIENT_ID, SERVER_ID, DRAWER_SESSION_ID, RELATED_ORDER_CLIENT_ID , USER_ID, FLOW_TYPE , AMOUNT ,  NOTE, STARTIME, UPDATIME, CLIENTIME , " +
                        " IS_DIRTY, ENABLED,EXTRAS " +
                        ") values (?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, '' )"
                )

            for (flow in allFlows) {

                val parameters = arrayOf(
                    flow.clientId,
                    flow.serverId.toString(),
                    flow.drawerSessionId,
                    flow.relatedOrderClientId,
                    flow.userId.toString(),
                    flow.flowType.toString(),
                    flow.amount,
                    flow.note,
                    flow.startTime.toString(),
                    flow.updateTime.toString(),
                    flow.clientTime.toString(),
                    CursorUtils.toDbFlag(flow.dirty),
                    CursorUtils.toDbFlag(flow.enabled)
                    // extras: written as '' in the statement

                )

                statement.bindAllArgsAsStrings(parameters)
                statement.execute()
                statement.clearBindings()
                successful++
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } catch (e: OutOfMemoryError) {
            Logger3.error(e)
        } finally {
            statement?.close()
            db.endTransaction()
        }

        return successful
    }

    /**
     * Writes the pending orders in one transaction. CLIENT_DATA is the literal '', and the other
     * 15 columns take the 15 values below, with orderHandler values appended for
     * orderInsertExtraColumns.
     */
    private fun insertOrders(orders: List<Order>, db: SQLiteDatabase): Int {
        db.beginTransaction()

        var successful = 0
        var statement: SQLiteStatement? = null

        try {

            val necessaryFields =
                "INSERT INTO DBORDER ( CLIENT_ID , SERVER_ID , CLIENT_DATA, UPDATE_TIME, ADD_TIME, STATUS, UID, CASHIER_NAME, MONEY_ROUNDING, MONEY_PAYABLE ," +
                    "CLIENT_TIME , CART_CID , ORDER_PACK ,TAX_INVOICE , ENABLED, DIRTY "
            val necessaryValues = " ?, ?, '', ? , ?, ?, ?, " +
                " ?, ?, ?, ?, " +
                " ?, ?, ?, ?, ? "

            var allFields = necessaryFields
            var allValues = necessaryValues
            orderInsertExtraColumns?.let {
                for (i in it) {
                    allFields += " ,$i"
                    allValues += " ,?"
                }
            }
            statement =
                db.compileStatement("$allFields ) values ($allValues)")

            for (order in orders) {
                // Values follow the column list without CLIENT_DATA: clientId and serverId, then
                // UPDATE_TIME onward, with the ENABLED and DIRTY flags last.
                var parameters =
                    arrayOf(
                        order.clientId,
                        order.serverId.toString(),
                        order.updateTime.toString(),
                        order.addTime.toString(),
                        order.status.toString(),
                        order.uid.toString(),
                        order.cashierName,
                        order.moneyRounding,
                        order.moneyPayable,
                        order.clientTime.toString(),
                        order.cartCid,
                        order.orderPack,
                        order.taxInvoice,
                        CursorUtils.toDbFlag(order.enabled),
                        CursorUtils.toDbFlag(order.dirty)
                    )

                orderHandler?.getColumnNames(order)?.let {
                    if (it.isNotEmpty()) {
                        parameters += it
                    }
                }

                statement.bindAllArgsAsStrings(parameters)
                statement.execute()
                statement.clearBindings()
                successful++
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            db.endTransaction()
        }

        return successful
    }

    /**
     * Writes print logs with a fixed nine-column statement, nine placeholders and nine values; no
     * extra columns or handler take part.
     */
    private fun insertPrintLogs(list: List<DbPrintLog>, db: SQLiteDatabase): Int {
        db.beginTransaction()

        var successful = 0
        var statement: SQLiteStatement? = null
        try {

            val necessaryFields =
                "INSERT INTO DBPRINT_LOG ( CLIENT_ID , SERVER_ID , OBJECT_CID, OBJECT_REF_CID, OBJECT_TYPE, PRINTER_ID, PRINT_TIME, PRINTING_COUNT, DIRTY "
            val necessaryValues = " ?, ?, ?, ?, ?,  ?, ?, ?, ? "
            statement =
                db.compileStatement("$necessaryFields ) values ($necessaryValues)")

            for (log in list) {
                val parameters = arrayOf(
                    log.clientId,
                    log.serverId.toString(),
                    log.objectCid,
                    log.objectRefCid,
                    log.objectType.toString(),
                    log.printerId,
                    log.printTime.toString(),
                    log.printingCount.toString(),
                    CursorUtils.toDbFlag(log.dirty)
                )

                statement.bindAllArgsAsStrings(parameters)
                statement.execute()
                statement.clearBindings()
                successful++
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            db.endTransaction()
        }

        return successful
    }

    /**
     * Writes the receipt counter row into DBVERSION. It returns false only when compiling, binding
     * or executing that row threw; the exception is then logged by the outer catch, and finally
     * ends the transaction without committing.
     */
    private fun insertReceiptCount(value: DbVersion, db: SQLiteDatabase): Boolean {
        db.beginTransaction()

        // Starts as true, so the result stays true unless the inner catch runs.
        var successful = true
        var statement: SQLiteStatement? = null
        try {
            // Only a failure while writing the row counts as a failed insert.
            try {
                statement =
                    db.compileStatement("INSERT INTO DBVERSION (VERSION_KEY, VERSION_VALUE, UPDATE_TIME) values (?, ?, ?)")

                val parameters = arrayOf(
                    value.versionKey,
                    value.versionValue.toString(),
                    value.updateTime.toString()
                )

                statement.bindAllArgsAsStrings(parameters)
                statement.execute()
                statement.clearBindings()
            } catch (e: Exception) {
                successful = false
                // Rethrown so that the outer catch logs it and the commit below is skipped.
                throw e
            }

            // Reached only when the inner block finished without an exception.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            db.endTransaction()
        }

        return successful
    }


}
