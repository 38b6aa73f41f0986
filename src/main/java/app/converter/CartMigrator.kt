/*
 * Carries unsynced carts, the rows that hang off them and unsynced orders across a SQLite schema
 * upgrade, in two phases. migrate reads DBHOST_CART rows with DIRTY=1, then the discounts, items,
 * item prices, extra fees and, for old versions from 49 on, memberships that belong to those
 * carts, plus every dirty order, and keeps them in private lists on the instance. insertAll later
 * writes each non-null list back with one compiled INSERT per table, each table in its own
 * transaction, and logs whether the inserted count matched the list size. Optional extender
 * objects and column arrays let callers add columns to most SELECTs and INSERTs.
 */
package app.converter

import cartdb.CartDiscountRow
import cartdb.CartExtraFeeRow
import cartdb.CartItemPriceRow
import cartdb.CartMemberRow
import cartdb.CartRow
import cartdb.DbOrder
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import app.order2.Logger3
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItem
import kotlin.math.min

/**
 * State lives on the instance between the two phases, so migrate must run on the same object
 * before insertAll. A list that migrate leaves null makes insertAll skip that table.
 */
class CartMigrator {
    /**
     * Dirty carts from DBHOST_CART, or null when none were found or the read threw. The CLIENT_ID
     * of each cart is the key for every child-table lookup in migrate.
     */
    private var cartRows: List<CartRow>? = null
    /**
     * Every DBHOST_ORDER row with DIRTY=1, loaded with no cart filter. It is set back to null when
     * the query returned nothing.
     */
    private var orderRows: ArrayList<DbOrder>? = null
    private var discountRows: List<CartDiscountRow>? = null
    private var extraFeeRows: List<CartExtraFeeRow>? = null
    /**
     * Loaded cart items. loadItemPrices reads the CLIENT_ID of each one to find prices, so this
     * list has to be filled before prices are loaded.
     */
    private var itemRows: ArrayList<DBHostCartItem>? = null
    private var itemPriceRows: ArrayList<CartItemPriceRow>? = null
    /**
     * Filled only when migrate was called with an old version of 49 or higher and at least one
     * membership matched.
     */
    private var memberRows: List<CartMemberRow>? = null
    /**
     * Extra column names for the cart SELECT. They are appended after the fixed column list in
     * readDirtyCarts, and cartExtender.mapRow can then read them from the cursor.
     */
    var cartReadColumns: Array<String>? = null
    /**
     * Extra column names for the cart INSERT. Each one adds a column name and a "?" after the
     * fixed ones. The values bound to them come from cartExtender.getColumnNames for the same row,
     * appended after the 20 fixed values, so the two need to agree in count and order.
     */
    var cartWriteColumns: Array<String>? = null
    /**
     * Used twice per cart. mapRow runs after the fixed fields are copied from the cursor.
     * getColumnNames runs when the cart is written, and its result is bound as values, not used as
     * column names.
     */
    var cartExtender: AbstractMasterRowMapper? = null
    var itemReadColumns: Array<String>? = null
    var itemWriteColumns: Array<String>? = null
    var itemExtender: AbstractRowMapper? = null
    var itemPriceReadColumns: Array<String>? = null
    var itemPriceWriteColumns: Array<String>? = null
    /**
     * Same pairing as the cart extender: mapRow during the read, getColumnNames for the extra
     * INSERT values. Membership rows have no extender and no extra columns.
     */
    var itemPriceExtender: ExtraColumnsHandler<CartItemPriceRow>? = null
    var discountReadColumns: Array<String>? = null
    var discountWriteColumns: Array<String>? = null
    var discountExtender: ExtraColumnsHandler<CartDiscountRow>? = null
    var extraFeeReadColumns: Array<String>? = null
    var extraFeeWriteColumns: Array<String>? = null
    var extraFeeExtender: ExtraColumnsHandler<CartExtraFeeRow>? = null
    var orderReadColumns: Array<String>? = null
    var orderWriteColumns: Array<String>? = null
    var orderExtender: ExtraColumnsHandler<DbOrder>? = null

    /**
     * Writes what migrate stored, in this fixed order: carts, discounts, extra fees, items, item
     * prices, orders, memberships. Each insert method catches its own exceptions and runs its own
     * transaction, so later tables are still attempted after an earlier one fails.
     */
    fun insertAll(sqLiteDatabase: SQLiteDatabase) {
        // insert cart data
        cartRows?.let {
            // The insert methods return the number of rows whose execute returned. The count falls
            // short of the list size only when an exception ended the loop, and in that case the
            // transaction was ended without being marked successful.
            val insertedCarts = insertCarts(it, sqLiteDatabase)
            if (insertedCarts != it.size) {
                // A mismatch is logged at info level; the exception itself was already passed to
                // Logger3.error inside the insert method.
                Logger3.info("DataBase onUpgrade: cart insert failed with original size: ${it.size} but inserted: $insertedCarts")
            } else {
                Logger3.info("DataBase onUpgrade: cart insert done with original size: ${it.size} ")
            }
        }

        // insert discounts
        discountRows?.let {
            // Discounts are written right after carts; the CART_ID of each discount holds the
            // CLIENT_ID of a cart read in the same migrate call.
            val insertedCartDiscounts = insertDiscounts(it, sqLiteDatabase)
            if (insertedCartDiscounts != it.size) {
                Logger3.info("DataBase onUpgrade: discount of cart insert failed with original size: ${it.size} but inserted: $insertedCartDiscounts")
            } else {
                Logger3.info("DataBase onUpgrade: discount of cart insert done with original size: ${it.size} ")
            }
        }

        // insert extra fees
        extraFeeRows?.let {
            // Extra fees are matched to carts by CART_ID, like discounts. They are null here when
            // no fee matched any dirty cart.
            val insertedExtraFee = insertExtraFees(it, sqLiteDatabase)
            if (insertedExtraFee != it.size) {
                Logger3.info("DataBase onUpgrade: extra fee of cart insert failed with original size: ${it.size} but inserted: $insertedExtraFee")
            } else {
                Logger3.info("DataBase onUpgrade: extra fee of cart insert done with original size: ${it.size} ")
            }
        }

        // insert cart items
        itemRows?.let {
            // Items are written before their prices, in the same order in which migrate read them,
            // where prices were found through item ids.
            val insertedCartItems = insertItems(it, sqLiteDatabase)
            if (insertedCartItems != it.size) {
                Logger3.info("DataBase onUpgrade: items of cart insert failed with original size: ${it.size} but inserted: $insertedCartItems")
            } else {
                Logger3.info("DataBase onUpgrade: items of cart insert done with original size: ${it.size} ")
            }
        }

        // insert cart item prices
        itemPriceRows?.let {
            // itemPriceRows can be non-null only when items were loaded, because loadItemPrices
            // returns early without items.
            val insertedCartItemPrice = insertItemPrices(it, sqLiteDatabase)
            if (insertedCartItemPrice != it.size) {
                Logger3.info("DataBase onUpgrade: price of cart item insert failed with original size: ${it.size} but inserted: $insertedCartItemPrice")
            } else {
                Logger3.info("DataBase onUpgrade: price of cart item insert done with original size: ${it.size} ")
            }
        }

        // insert dirty orders
        orderRows?.let {
            // Orders are loaded even when there was no dirty cart, so this block can run while
            // every cart-related list is null.
            val insertedOrders = insertOrders(it, sqLiteDatabase)
            if (insertedOrders != it.size) {
                Logger3.info("DataBase onUpgrade: Orders insert failed with original size: ${it.size} but inserted: $insertedOrders")
            } else {
                Logger3.info("DataBase onUpgrade: Orders insert done with original size: ${it.size} ")
            }
        }

        // insert cart membership info
        memberRows?.let {
            // memberRows stays null for old versions below 49, so this block is skipped for them.
            val insertedMemberships = insertMemberships(it, sqLiteDatabase)
            if (insertedMemberships != it.size) {
                Logger3.info("DataBase onUpgrade: Cart MemberShip info insert failed with original size: ${it.size} but inserted: $insertedMemberships")
            } else {
                Logger3.info("DataBase onUpgrade:  Cart MemberShip info insert done with original size: ${it.size} ")
            }
        }
    }


    /**
     * Read phase. Nothing is written here. insertAll only writes what these load steps stored in
     * the fields, so this has to finish first.
     */
    fun migrate(sqLiteDatabase: SQLiteDatabase, oldver: Int) {
        // A null result means either no dirty cart or an exception during the read. Both are
        // handled alike below.
        val dirtyCart = readDirtyCarts(sqLiteDatabase, oldver)
        // Stored even when null, so insertAll then skips carts.
        cartRows = dirtyCart

        // load dirty orders
        loadOrders(sqLiteDatabase)

        // if cart is empty, no need to check child data
        if (dirtyCart.isNullOrEmpty()) {
            // Reached after loadOrders has already run, so dirty orders are kept even though no
            // child table is read.
            Logger3.info("DataBase onUpgrade: dirty cart is EMPTY no need to migrate these data....")
            // Returning here leaves the discount, item, price, extra fee and membership fields as
            // they were, null on a fresh instance.
            return
        }

        // dirty cart id
        val cartIds = ArrayList<String>()
        // The child tables reference a cart by its CLIENT_ID: through CART_ID for discounts, items
        // and extra fees, and through CART_CID for memberships. The calls below must keep items
        // before item prices, because prices are looked up from the loaded items.
        for (cart in dirtyCart) {
            // With 3 dirty carts this list holds 3 ids, and each child query below gets three
            // placeholders in one IN clause.
            cartIds.add(cart.clientId)
        }

        // get discount of dirty cart
        loadDiscounts(sqLiteDatabase, cartIds)

        // get item of dirty cart
        loadItems(sqLiteDatabase, cartIds)

        // get price of cart item
        loadItemPrices(sqLiteDatabase)

        // get extra fee of dirty cart
        loadExtraFees(sqLiteDatabase, cartIds)

        // membership info is only migrated from version 49 on
        if (oldver >= 49) loadMemberships(sqLiteDatabase, cartIds)
    }


    /**
     * Collects discounts for the given carts, splitting the ids into chunks of at most 500 and
     * merging the results of each chunk.
     */
    private fun loadDiscounts(database: SQLiteDatabase, cartIds: ArrayList<String>) {
        val discounts = mutableListOf<CartDiscountRow>()
        // Chunking keeps the number of bound parameters in each IN clause within SQLite's limit
        // per statement. Below 500 ids one query is enough.
        if (cartIds.size >= 500) {
            // Integer division gives the number of full chunks. For 1234 ids, 1234 / 500 = 2.
            var iterator = cartIds.size / 500
            // A remainder adds one partial chunk. For 1234 ids the remainder is 234, so there are
            // 3 chunks; 1000 ids give exactly 2 with no increment.
            if (cartIds.size % 500 != 0) {
                iterator++
            }
            for (i in 0 until iterator) {
                // For 1234 ids the sublists cover [0,500), [500,1000) and [1000,1234). min caps
                // the end of the last chunk at the list size so subList stays in range.
                val subList = cartIds.subList(i * 500, min(500 + i * 500, cartIds.size))
                val dis = queryDiscounts(subList, database)
                // queryDiscounts returns null when nothing matched or its query threw. That chunk
                // adds nothing, but rows from the other chunks are kept.
                if (!dis.isNullOrEmpty()) {
                    discounts.addAll(dis)
                }
            }
        } else {
            val dis = queryDiscounts(cartIds, database)
            if (!dis.isNullOrEmpty()) {
                discounts.addAll(dis)
            }
        }
        // When nothing matched in any chunk the field is not assigned, so it keeps its earlier
        // value (null on a fresh instance) and insertAll skips discounts.
        if (discounts.isEmpty()) {
            Logger3.info("DataBase onUpgrade: discounts of cart is EMPTY no need to migrate these discount data..")
        } else {
            discountRows = discounts
        }
    }

    /**
     * Same chunked pattern as loadDiscounts, run against DBHOST_CART_EXTRA_FEE through
     * queryExtraFees.
     */
    private fun loadExtraFees(database: SQLiteDatabase, cartIds: ArrayList<String>) {
        val extraFees = mutableListOf<CartExtraFeeRow>()
        // 500 is the chunk size here too. 600 cart ids give 600 / 500 = 1, plus 1 for the
        // remainder of 100: chunks of 500 and 100.
        if (cartIds.size >= 500) {
            var iterator = cartIds.size / 500
            if (cartIds.size % 500 != 0) {
                iterator++
            }
            for (i in 0 until iterator) {
                // The last sublist ends at cartIds.size, never past it, because of min.
                val subList = cartIds.subList(i * 500, min(500 + i * 500, cartIds.size))
                val fee = queryExtraFees(subList, database)
                if (!fee.isNullOrEmpty()) {
                    extraFees.addAll(fee)
                }
            }
        } else {
            val fee = queryExtraFees(cartIds, database)
            if (!fee.isNullOrEmpty()) {
                extraFees.addAll(fee)
            }
        }
        // Without any fee rows extraFeeRows is not assigned, and insertAll then skips extra fees.
        if (extraFees.isEmpty()) {
            Logger3.info("DataBase onUpgrade: extra fees of cart is EMPTY no need to migrate these extra fee data..")
        } else {
            extraFeeRows = extraFees
        }
    }

    /**
     * Chunked load of cart items. Its result also feeds loadItemPrices, which reads itemRows
     * rather than taking a parameter.
     */
    private fun loadItems(database: SQLiteDatabase, cartIds: ArrayList<String>) {
        val items = arrayListOf<DBHostCartItem>()
        if (cartIds.size >= 500) {
            var iterator = cartIds.size / 500
            if (cartIds.size % 500 != 0) {
                iterator++
            }
            for (i in 0 until iterator) {
                // Each chunk is a view of at most 500 ids, passed to queryItems as its placeholder
                // arguments.
                val subList = cartIds.subList(i * 500, min(500 + i * 500, cartIds.size))
                val item = queryItems(subList, database)
                if (!item.isNullOrEmpty()) {
                    items.addAll(item)
                }
            }
        } else {
            val item = queryItems(cartIds, database)
            if (!item.isNullOrEmpty()) {
                items.addAll(item)
            }
        }
        // When no item matched, itemRows keeps its previous value. On a fresh instance that is
        // null, and loadItemPrices then finds no ids.
        if (items.isEmpty()) {
            Logger3.info("DataBase onUpgrade:  Items of cart is EMPTY no need to migrate these cart Item data..")
        } else {
            itemRows = items
        }
    }

    /**
     * Prices hang off cart items, not carts, so the ids come from the CLIENT_ID of each loaded
     * item instead of from cartIds.
     */
    private fun loadItemPrices(database: SQLiteDatabase) {
        val cartItemIds = mutableListOf<String>()
        // A null itemRows leaves the id list empty, which the next check handles.
        itemRows?.let {
            for (row in it) {
                cartItemIds.add(row.clientId)
            }
        }

        // Returning early without items also means queryItemPrices is never called with an empty
        // id list.
        if (cartItemIds.isNullOrEmpty()) {
            Logger3.info("DataBase onUpgrade:  Price of cart item is EMPTY no need to migrate these cart Item price data..........")
            return
        }
        val cartItemPrices = arrayListOf<CartItemPriceRow>()

        // The same 500-id chunking, applied to item ids. 750 items give 750 / 500 = 1 plus 1 for
        // the remainder of 250: chunks of 500 and 250.
        if (cartItemIds.size >= 500) {
            var iterator = cartItemIds.size / 500
            if (cartItemIds.size % 500 != 0) {
                iterator++
            }
            for (i in 0 until iterator) {
                // Each sublist of item ids is matched against CART_ITEM_ID inside queryItemPrices.
                val subList = cartItemIds.subList(i * 500, min(500 + i * 500, cartItemIds.size))
                val itemPrice = queryItemPrices(subList, database)
                if (!itemPrice.isNullOrEmpty()) {
                    cartItemPrices.addAll(itemPrice)
                }
            }
        } else {
            val itemPrice = queryItemPrices(cartItemIds, database)
            if (!itemPrice.isNullOrEmpty()) {
                cartItemPrices.addAll(itemPrice)
            }
        }

        // Prices are stored only when at least one chunk returned rows.
        if (cartItemPrices.isEmpty()) {
            Logger3.info("DataBase onUpgrade:  Price of cart item is EMPTY no need to migrate these cart Item price data..")
        } else {
            itemPriceRows = cartItemPrices
        }
    }


    /**
     * Called by migrate only for old versions 49 and above. It uses the same 500-id chunking, and
     * the ids are matched against CART_CID.
     */
    private fun loadMemberships(database: SQLiteDatabase, cartIds: ArrayList<String>) {
        val members = mutableListOf<CartMemberRow>()
        if (cartIds.size >= 500) {
            var iterator = cartIds.size / 500
            if (cartIds.size % 500 != 0) {
                iterator++
            }
            for (i in 0 until iterator) {
                val subList = cartIds.subList(i * 500, min(500 + i * 500, cartIds.size))
                // The chunk's membership rows, or null when none matched or the query threw.
                val fee = queryMemberships(subList, database)
                if (!fee.isNullOrEmpty()) {
                    members.addAll(fee)
                }
            }
        } else {
            val fee = queryMemberships(cartIds, database)
            if (!fee.isNullOrEmpty()) {
                members.addAll(fee)
            }
        }
        // With no membership row found, memberRows is not assigned and insertAll skips
        // memberships.
        if (members.isEmpty()) {
            Logger3.info("DataBase onUpgrade: cart Membership data is EMPTY no need to migrate these member data..")
        } else {
            memberRows = members
        }
    }

    /**
     * Loads every dirty order. This takes no cart ids, so orders are collected whether or not a
     * dirty cart exists.
     */
    private fun loadOrders(database: SQLiteDatabase) {
        val dirtyOrders = queryOrders(database)
        // Assigned first and then cleared when the result is null or empty, so the field ends up
        // either null or a non-empty list.
        orderRows = dirtyOrders
        if (dirtyOrders.isNullOrEmpty()) {
            Logger3.info("DataBase onUpgrade:  all Orders is EMPTY no need to migrate these orders list data..")
            orderRows = null
        }
    }

    /**
     * Reads each DBHOST_CART row with DIRTY=1 into a CartRow. It returns null for zero rows or on
     * any exception, otherwise the list of carts.
     */
    private fun readDirtyCarts(sqLiteDatabase: SQLiteDatabase, oldver: Int): ArrayList<CartRow>? {
        // The fixed columns are one array element holding a comma-separated list.
        // SQLiteDatabase.query joins the projection entries with commas, so this single string
        // serves as the whole fixed projection.
        var columns: Array<String> = arrayOf(
            "CLIENT_ID , HOST_ID , SERVER_ID , ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , CUSTOMER_COUNT , NAME , NOTE , TABLE_NUMBER, TOTAL_PRICE , DINE_TYPE , CLIENT_TIME , UID, STATUS , PERCENTAGE_DISCOUNT_USAGES, PRICE_DISCOUNT_USAGES , CART_EDIT_DATA , TABLES_DATA"
        )
        // Nothing is added when cartReadColumns is null or empty.
        cartReadColumns?.let {
            if (it.isNotEmpty()) {
                // New array: slot 0 holds the fixed list and slots 1..n hold the caller's names.
                // Two extra names give a three-element projection.
                val extraColumns = Array<String>(1 + it.size) { "" }
                System.arraycopy(columns, 0, extraColumns, 0, 1)
                System.arraycopy(it, 0, extraColumns, 1, it.size)
                columns = extraColumns
            }
        }
        // The selection is just DIRTY=1 with no arguments, grouping or ordering, so rows come back
        // in whatever order SQLite returns them.
        val query = sqLiteDatabase.query(
            "DBHOST_CART",
            columns,
            "DIRTY=1",
            null,
            null,
            null,
            null
        )

        try {
            // Zero rows return null rather than an empty list. The finally block still closes the
            // cursor.
            if (query.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty Cart data exists...")
                return null
            }
            val carts = arrayListOf<CartRow>()
            // The cursor starts before the first row, so moveToNext visits each row once and stops
            // after the last.
            while (query.moveToNext()) {
                val row = CartRow().apply {
                    // Each column is looked up by name on every row. getColumnIndex gives -1 for a
                    // name that is not in the projection, and that index is passed to CursorValues
                    // as it is.
                    clientId = CursorValues.getString(query, query.getColumnIndex("CLIENT_ID"))
                    hostId = CursorValues.getLong(query, query.getColumnIndex("HOST_ID"))
                    serverId = CursorValues.getLong(query, query.getColumnIndex("SERVER_ID"))
                    // ENABLED is stored as an integer, and only the value 1 maps to true.
                    enabled = CursorValues.getInt(query, query.getColumnIndex("ENABLED")) == 1
                    updateTime = CursorValues.getLong(query, query.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorValues.getLong(query, query.getColumnIndex("ADD_TIME"))
                    // DIRTY is always 1 here because of the selection, so every cart read gets
                    // dirty = true.
                    dirty = CursorValues.getInt(query, query.getColumnIndex("DIRTY")) == 1
                    customerCount =
                        CursorValues.getInt(query, query.getColumnIndex("CUSTOMER_COUNT"))
                    name = CursorValues.getString(query, query.getColumnIndex("NAME"))
                    note = CursorValues.getString(query, query.getColumnIndex("NOTE"))
                    tableNumber =
                        CursorValues.getInt(query, query.getColumnIndex("TABLE_NUMBER"))
                    totalPrice =
                        CursorValues.getString(query, query.getColumnIndex("TOTAL_PRICE"))
                    dineType = CursorValues.getInt(query, query.getColumnIndex("DINE_TYPE"))
                    clientTime = CursorValues.getLong(query, query.getColumnIndex("CLIENT_TIME"))
                    uid = CursorValues.getLong(query, query.getColumnIndex("UID"))
                    status = CursorValues.getInt(query, query.getColumnIndex("STATUS"))
                    percentageDiscountUsages =
                        CursorValues.getString(
                            query,
                            query.getColumnIndex("PERCENTAGE_DISCOUNT_USAGES")
                        )
                    priceDiscountUsages =
                        CursorValues.getString(
                            query,
                            query.getColumnIndex("PRICE_DISCOUNT_USAGES")
                        )
                    cartEditData = CursorValues.getString(
                        query,
                        query.getColumnIndex("CART_EDIT_DATA")
                    )
                    tablesData =
                        CursorValues.getString(query, query.getColumnIndex("TABLES_DATA"))
                }
                // Runs after the fixed fields are set, with the cursor still on the same row, so
                // the extender can read its extra columns.
                cartExtender?.mapRow(row, query)
                carts.add(row)
            }
            Logger3.info("DataBase onUpgrade: fetch old cart data size: ${carts.size}")
            return carts
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            query.close()
        }
        return null
    }

    /**
     * Returns the discounts whose CART_ID is one of cart_ids. It gives null when none match or the
     * read throws. Callers always pass at least one id.
     */
    private fun queryDiscounts(
        cart_ids: List<String>,
        sqLiteDatabase: SQLiteDatabase
    ): ArrayList<CartDiscountRow>? {
        // One " ?," per id. For 3 ids this builds " ?, ?, ?,", dropLast(1) removes the trailing
        // comma, and the selection becomes "CART_ID IN (  ?, ?, ? )".
        var placeholdersCarts = ""
        repeat(cart_ids.size) {
            placeholdersCarts += " ?,"
        }
        val formatCart =
            placeholdersCarts.dropLast(1) // drop the trailing comma

        var columns: Array<String> = arrayOf(
            "CLIENT_ID ,HOST_ID, SERVER_ID , CART_ID, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , DISCOUNT_ID, NAME, VALUE, DISCOUNT_TYPE, QUANTITY"
        )
        discountReadColumns?.let {
            if (it.isNotEmpty()) {
                val extraColumns = Array<String>(1 + it.size) { "" }
                System.arraycopy(columns, 0, extraColumns, 0, 1)
                System.arraycopy(it, 0, extraColumns, 1, it.size)
                columns = extraColumns
            }
        }
        // The ids go in as selectionArgs, bound as strings in the same order as the placeholders.
        val query = sqLiteDatabase.query(
            "DBHOST_CART_DISCOUNT",
            columns,
            "CART_ID IN ( $formatCart )",
            cart_ids.toTypedArray(),
            null,
            null,
            null
        )

        try {
            // An empty match returns null, which loadDiscounts treats the same as a failed chunk.
            if (query.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty discount of cart data exists...")
                return null
            }
            val carts = arrayListOf<CartDiscountRow>()
            while (query.moveToNext()) {
                val row = CartDiscountRow().apply {
                    clientId = CursorValues.getString(query, query.getColumnIndex("CLIENT_ID"))
                    hostId = CursorValues.getLong(query, query.getColumnIndex("HOST_ID"))
                    serverId = CursorValues.getLong(query, query.getColumnIndex("SERVER_ID"))
                    cartId = CursorValues.getString(query, query.getColumnIndex("CART_ID"))
                    enabled = CursorValues.getInt(query, query.getColumnIndex("ENABLED")) == 1
                    updateTime = CursorValues.getLong(query, query.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorValues.getLong(query, query.getColumnIndex("ADD_TIME"))
                    dirty = CursorValues.getInt(query, query.getColumnIndex("DIRTY")) == 1
                    discountId = CursorValues.getString(query, query.getColumnIndex("DISCOUNT_ID"))
                    name = CursorValues.getString(query, query.getColumnIndex("NAME"))
                    value = CursorValues.getString(query, query.getColumnIndex("VALUE"))
                    discountType =
                        CursorValues.getInt(query, query.getColumnIndex("DISCOUNT_TYPE"))
                    quantity = CursorValues.getInt(query, query.getColumnIndex("QUANTITY"))
                }
                // Discount rows get the same extender hook as carts, after the fixed fields are
                // filled.
                discountExtender?.mapRow(row, query)
                carts.add(row)
            }
            Logger3.info("DataBase onUpgrade: fetch old discount of cart data size: ${carts.size}")
            return carts
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            query.close()
        }
        return null
    }

    /**
     * The same placeholder-and-IN pattern as queryDiscounts, run against DBHOST_CART_EXTRA_FEE. It
     * returns null for no match or on failure.
     */
    private fun queryExtraFees(
        cart_ids: List<String>,
        sqLiteDatabase: SQLiteDatabase
    ): ArrayList<CartExtraFeeRow>? {
        var placeholdersCarts = ""
        repeat(cart_ids.size) {
            placeholdersCarts += " ?,"
        }
        // dropLast(1) removes only the trailing comma; the leading spaces are harmless inside the
        // parentheses.
        val formatCart = placeholdersCarts.dropLast(1)

        // CLIENT_DATA is read here into clientData, unlike the cart read, whose fixed projection
        // has no CLIENT_DATA.
        var columns: Array<String> = arrayOf(
            "CLIENT_ID , HOST_ID, SERVER_ID , UID, DEVICE_ID, SECTION, SEQUENCE, TEXT, TEXT_EN, PERCENT, TYPE, EXTRA_FEE_ID, UPDATE_TIME, ADD_TIME, CART_ID, CLIENT_DATA, ENABLED, VALUE, DIRTY"
        )
        extraFeeReadColumns?.let {
            if (it.isNotEmpty()) {
                val extraColumns = Array<String>(1 + it.size) { "" }
                System.arraycopy(columns, 0, extraColumns, 0, 1)
                System.arraycopy(it, 0, extraColumns, 1, it.size)
                columns = extraColumns
            }
        }
        val query = sqLiteDatabase.query(
            "DBHOST_CART_EXTRA_FEE",
            columns,
            "CART_ID IN ( $formatCart )",
            cart_ids.toTypedArray(),
            null,
            null,
            null
        )

        try {
            if (query.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty extra fee of cart data exists...")
                return null
            }
            val carts = arrayListOf<CartExtraFeeRow>()
            while (query.moveToNext()) {
                val row = CartExtraFeeRow().apply {
                    clientId = CursorValues.getString(query, query.getColumnIndex("CLIENT_ID"))
                    hostId = CursorValues.getLong(query, query.getColumnIndex("HOST_ID"))
                    serverId = CursorValues.getLong(query, query.getColumnIndex("SERVER_ID"))
                    uid = CursorValues.getLong(query, query.getColumnIndex("UID"))
                    deviceId = CursorValues.getLong(query, query.getColumnIndex("DEVICE_ID"))
                    section = CursorValues.getInt(query, query.getColumnIndex("SECTION"))
                    sequence = CursorValues.getInt(query, query.getColumnIndex("SEQUENCE"))
                    text = CursorValues.getString(query, query.getColumnIndex("TEXT"))
                    textEn = CursorValues.getString(query, query.getColumnIndex("TEXT_EN"))
                    percent = CursorValues.getString(query, query.getColumnIndex("PERCENT"))
                    type = CursorValues.getInt(query, query.getColumnIndex("TYPE"))
                    extraFeeId =
                        CursorValues.getString(query, query.getColumnIndex("EXTRA_FEE_ID"))
                    value = CursorValues.getString(query, query.getColumnIndex("VALUE"))
                    updateTime = CursorValues.getLong(query, query.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorValues.getLong(query, query.getColumnIndex("ADD_TIME"))
                    cartId = CursorValues.getString(query, query.getColumnIndex("CART_ID"))
                    // The fee's CLIENT_DATA text is copied as a plain string.
                    clientData =
                        CursorValues.getString(query, query.getColumnIndex("CLIENT_DATA"))
                    enabled = CursorValues.getInt(query, query.getColumnIndex("ENABLED")) == 1
                    dirty = CursorValues.getInt(query, query.getColumnIndex("DIRTY")) == 1
                }
                // Runs only when the caller set an extra fee extender; otherwise only the fixed
                // columns are copied.
                extraFeeExtender?.mapRow(row, query)
                carts.add(row)
            }
            Logger3.info("DataBase onUpgrade: fetch old extra fee of cart data size: ${carts.size}")
            return carts
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            query.close()
        }
        return null
    }

    /**
     * Loads cart items whose CART_ID matches, with optional extra read columns from
     * itemReadColumns.
     */
    private fun queryItems(
        cart_ids: List<String>,
        sqLiteDatabase: SQLiteDatabase
    ): ArrayList<DBHostCartItem>? {
        var placeholdersCarts = ""
        repeat(cart_ids.size) {
            placeholdersCarts += " ?,"
        }
        val formatCart = placeholdersCarts.dropLast(1)

        var columns: Array<String> = arrayOf(
            "CLIENT_ID , HOST_ID , SERVER_ID , CART_ID, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY , ITEM_ID, ITEM_NAME, CATEGORY_ID, CATEGORY_NAME, PRICE_NAME, NOTE, QUANTITY, SEQUENCE, PERCENTAGE_DISCOUNT_USAGES, CART_ITEM_PRICE_ID, MODIFIER_OPTION_LIST, WEIGHT, CART_ITEM_TYPE, UNIT_CID, UNIT_NAME "
        )
        itemReadColumns?.let {
            if (it.isNotEmpty()) {
                val extraColumns = Array<String>(1 + it.size) { "" }
                System.arraycopy(columns, 0, extraColumns, 0, 1)
                System.arraycopy(it, 0, extraColumns, 1, it.size)
                columns = extraColumns
            }
        }
        val query = sqLiteDatabase.query(
            "DBHOST_CART_ITEM",
            columns,
            "CART_ID IN ( $formatCart )",
            cart_ids.toTypedArray(),
            null,
            null,
            null
        )

        try {
            if (query.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty Item of cart data exists...")
                return null
            }
            val carts = arrayListOf<DBHostCartItem>()
            while (query.moveToNext()) {
                val row = DBHostCartItem().apply {
                    clientId = CursorValues.getString(query, query.getColumnIndex("CLIENT_ID"))
                    hostId = CursorValues.getLong(query, query.getColumnIndex("HOST_ID"))
                    serverId = CursorValues.getLong(query, query.getColumnIndex("SERVER_ID"))
                    cartId = CursorValues.getString(query, query.getColumnIndex("CART_ID"))
                    enabled = CursorValues.getInt(query, query.getColumnIndex("ENABLED")) == 1
                    updateTime = CursorValues.getLong(query, query.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorValues.getLong(query, query.getColumnIndex("ADD_TIME"))
                    dirty = CursorValues.getInt(query, query.getColumnIndex("DIRTY")) == 1
                    itemId = CursorValues.getString(query, query.getColumnIndex("ITEM_ID"))
                    itemName = CursorValues.getString(query, query.getColumnIndex("ITEM_NAME"))
                    categoryId = CursorValues.getString(query, query.getColumnIndex("CATEGORY_ID"))
                    categoryName =
                        CursorValues.getString(query, query.getColumnIndex("CATEGORY_NAME"))
                    priceName = CursorValues.getString(query, query.getColumnIndex("PRICE_NAME"))
                    note = CursorValues.getString(query, query.getColumnIndex("NOTE"))
                    quantity = CursorValues.getInt(query, query.getColumnIndex("QUANTITY"))
                    // SEQUENCE is read as a long here, while the other int-like columns of this
                    // row use getInt.
                    sequence = CursorValues.getLong(query, query.getColumnIndex("SEQUENCE"))
                    percentageDiscountUsages =
                        CursorValues.getString(
                            query,
                            query.getColumnIndex("PERCENTAGE_DISCOUNT_USAGES")
                        )
                    cartItemPriceId = CursorValues.getString(query, query.getColumnIndex("CART_ITEM_PRICE_ID"))
                    modifierOptionList =
                        CursorValues.getString(query, query.getColumnIndex("MODIFIER_OPTION_LIST"))
                    weight = CursorValues.getString(query, query.getColumnIndex("WEIGHT"))
                    cartItemType = CursorValues.getInt(query, query.getColumnIndex("CART_ITEM_TYPE"))
                    unitCid = CursorValues.getString(query, query.getColumnIndex("UNIT_CID"))
                    unitName = CursorValues.getString(query, query.getColumnIndex("UNIT_NAME"))
                }
                // Items use an AbstractRowMapper, which exposes the same mapRow call as the other
                // extenders.
                itemExtender?.mapRow(row, query)
                carts.add(row)
            }
            Logger3.info("DataBase onUpgrade: fetch old Item of cart data size: ${carts.size}")
            return carts
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            query.close()
        }
        return null
    }

    /**
     * Reads DBHOST_CART_MEMBER rows whose CART_CID matches the given cart ids. Only fixed columns
     * are read, with no extender.
     */
    private fun queryMemberships(
        cart_ids: List<String>,
        sqLiteDatabase: SQLiteDatabase
    ): ArrayList<CartMemberRow>? {
        var placeholdersCarts = ""
        repeat(cart_ids.size) {
            placeholdersCarts += " ?,"
        }
        val formatCart = placeholdersCarts.dropLast(1)

        // A val, because no extra read columns are ever appended for memberships.
        val columns: Array<String> = arrayOf(
            "CLIENT_ID ,HOST_ID, SERVER_ID , CLIENT_DATA, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY, CLIENT_TIME, UID, MEMBER_ID, CART_CID, DEVICE_ID, REDEEM_POINTS, REDEEM_VALUE "
        )
        val query = sqLiteDatabase.query(
            "DBHOST_CART_MEMBER",
            columns,
            "CART_CID IN ( $formatCart )",
            cart_ids.toTypedArray(),
            null,
            null,
            null
        )

        try {
            if (query.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty Membership info of cart data exists...")
                return null
            }
            val members = arrayListOf<CartMemberRow>()
            while (query.moveToNext()) {
                val row = CartMemberRow().apply {
                    clientId = CursorValues.getString(query, query.getColumnIndex("CLIENT_ID"))
                    hostId = CursorValues.getLong(query, query.getColumnIndex("HOST_ID"))
                    serverId = CursorValues.getLong(query, query.getColumnIndex("SERVER_ID"))

                    clientData = CursorValues.getString(query, query.getColumnIndex("CLIENT_DATA"))
                    enabled = CursorValues.getInt(query, query.getColumnIndex("ENABLED")) == 1
                    updateTime = CursorValues.getLong(query, query.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorValues.getLong(query, query.getColumnIndex("ADD_TIME"))
                    dirty = CursorValues.getInt(query, query.getColumnIndex("DIRTY")) == 1
                    clientTime = CursorValues.getLong(query, query.getColumnIndex("CLIENT_TIME"))
                    uid = CursorValues.getLong(query, query.getColumnIndex("UID"))
                    memberId = CursorValues.getLong(query, query.getColumnIndex("MEMBER_ID"))
                    cartCid = CursorValues.getString(query, query.getColumnIndex("CART_CID"))
                    deviceId = CursorValues.getLong(query, query.getColumnIndex("DEVICE_ID"))
                    redeemPoints = CursorValues.getLong(query, query.getColumnIndex("REDEEM_POINTS"))
                    redeemValue = CursorValues.getString(query, query.getColumnIndex("REDEEM_VALUE"))
                }
                // No mapRow step exists for memberships, so the row holds only the fixed columns
                // read above.
                members.add(row)
            }
            Logger3.info("DataBase onUpgrade: fetch old Membership info of cart data size: ${members.size}")
            return members
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            query.close()
        }
        return null
    }


    /**
     * Despite the parameter name, the ids passed in are cart item ids, and they are matched
     * against CART_ITEM_ID.
     */
    private fun queryItemPrices(
        cart_ids: List<String>,
        sqLiteDatabase: SQLiteDatabase
    ): ArrayList<CartItemPriceRow>? {
        var placeholdersCarts = ""
        repeat(cart_ids.size) {
            placeholdersCarts += " ?,"
        }
        val formatCart = placeholdersCarts.dropLast(1)

        var columns: Array<String> = arrayOf(
            "CLIENT_ID , HOST_ID, SERVER_ID , CART_ITEM_ID, ITEM_PRICE_ID, NAME, PRICE, ENABLED, UPDATE_TIME , ADD_TIME , DIRTY  "
        )
        itemPriceReadColumns?.let {
            if (it.isNotEmpty()) {
                val extraColumns = Array<String>(1 + it.size) { "" }
                System.arraycopy(columns, 0, extraColumns, 0, 1)
                System.arraycopy(it, 0, extraColumns, 1, it.size)
                columns = extraColumns
            }
        }
        // One query per chunk of at most 500 item ids, as prepared by loadItemPrices.
        val query = sqLiteDatabase.query(
            "DBHOST_CART_ITEM_PRICE",
            columns,
            "CART_ITEM_ID IN ( $formatCart )",
            cart_ids.toTypedArray(),
            null,
            null,
            null
        )

        try {
            if (query.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty Price of cart item data exists...")
                return null
            }
            val carts = arrayListOf<CartItemPriceRow>()
            while (query.moveToNext()) {
                val row = CartItemPriceRow().apply {
                    clientId = CursorValues.getString(query, query.getColumnIndex("CLIENT_ID"))
                    hostId = CursorValues.getLong(query, query.getColumnIndex("HOST_ID"))
                    serverId = CursorValues.getLong(query, query.getColumnIndex("SERVER_ID"))
                    cartItemId =
                        CursorValues.getString(query, query.getColumnIndex("CART_ITEM_ID"))
                    itemPriceId =
                        CursorValues.getString(query, query.getColumnIndex("ITEM_PRICE_ID"))
                    name = CursorValues.getString(query, query.getColumnIndex("NAME"))
                    price = CursorValues.getString(query, query.getColumnIndex("PRICE"))
                    enabled = CursorValues.getInt(query, query.getColumnIndex("ENABLED")) == 1
                    updateTime = CursorValues.getLong(query, query.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorValues.getLong(query, query.getColumnIndex("ADD_TIME"))
                    dirty = CursorValues.getInt(query, query.getColumnIndex("DIRTY")) == 1
                }
                // The price extender reads any extra columns added through itemPriceReadColumns.
                itemPriceExtender?.mapRow(row, query)
                carts.add(row)
            }
            Logger3.info("DataBase onUpgrade: fetch old Price of cart item data size: ${carts.size}")
            return carts
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            query.close()
        }
        return null
    }

    /**
     * Reads every DBHOST_ORDER row with DIRTY=1, with no cart filter. The optional
     * orderReadColumns are appended to the projection.
     */
    private fun queryOrders(sqLiteDatabase: SQLiteDatabase): ArrayList<DbOrder>? {
        var columns = arrayOf(
            "CLIENT_ID , HOST_ID, SERVER_ID , CLIENT_DATA, UPDATE_TIME, ADD_TIME, STATUS, UID, CASHIER_NAME, MONEY_ROUNDING, MONEY_PAYABLE ,CLIENT_TIME , CART_CID , ORDER_PACK ,TAX_INVOICE , ENABLED, DIRTY "
        )
        orderReadColumns?.let {
            if (it.isNotEmpty()) {
                val extraColumns = Array<String>(1 + it.size) { "" }
                System.arraycopy(columns, 0, extraColumns, 0, 1)
                System.arraycopy(it, 0, extraColumns, 1, it.size)
                columns = extraColumns
            }
        }
        // The selection has no placeholders, so no selection args are passed.
        val query = sqLiteDatabase.query(
            "DBHOST_ORDER",
            columns,
            "DIRTY=1 ",
            null,
            null,
            null,
            null
        )

        try {
            if (query.count == 0) {
                Logger3.info("DataBase onUpgrade: no dirty Order data exists...")
                return null
            }
            val orders = arrayListOf<DbOrder>()
            while (query.moveToNext()) {
                val row = DbOrder().apply {
                    clientId = CursorValues.getString(query, query.getColumnIndex("CLIENT_ID"))
                    hostId = CursorValues.getLong(query, query.getColumnIndex("HOST_ID"))
                    serverId = CursorValues.getLong(query, query.getColumnIndex("SERVER_ID"))
                    clientData = CursorValues.getString(query, query.getColumnIndex("CLIENT_DATA"))
                    updateTime = CursorValues.getLong(query, query.getColumnIndex("UPDATE_TIME"))
                    addTime = CursorValues.getLong(query, query.getColumnIndex("ADD_TIME"))
                    status = CursorValues.getInt(query, query.getColumnIndex("STATUS"))
                    uid = CursorValues.getLong(query, query.getColumnIndex("UID"))
                    cashierName = CursorValues.getString(query, query.getColumnIndex("CASHIER_NAME"))
                    moneyRounding = CursorValues.getString(query, query.getColumnIndex("MONEY_ROUNDING"))
                    moneyPayable = CursorValues.getString(query, query.getColumnIndex("MONEY_PAYABLE"))
                    clientTime = CursorValues.getLong(query, query.getColumnIndex("CLIENT_TIME"))
                    cartCid = CursorValues.getString(query, query.getColumnIndex("CART_CID"))
                    orderPack = CursorValues.getString(query, query.getColumnIndex("ORDER_PACK"))
                    taxInvoice = CursorValues.getString(query, query.getColumnIndex("TAX_INVOICE"))
                    // DIRTY is read back even though the selection fixes it at 1; it is written
                    // out again unchanged by insertOrders.
                    dirty = CursorValues.getInt(query, query.getColumnIndex("DIRTY")) == 1
                    enabled = CursorValues.getInt(query, query.getColumnIndex("ENABLED")) == 1
                }
                orderExtender?.mapRow(row, query)
                orders.add(row)
            }
            Logger3.info("DataBase onUpgrade: fetch Order data size: ${orders.size}")
            return orders
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            query.close()
        }
        return null
    }

    /**
     * Inserts all carts in one transaction, reusing a single compiled statement for every row. It
     * returns how many rows executed before the loop ended.
     */
    private fun insertCarts(cartRows: List<CartRow>, sqLiteDatabase: SQLiteDatabase): Int {
        sqLiteDatabase.beginTransaction()
        var no = 0
        var statement: SQLiteStatement? = null
        try {
            // Builds the extra suffix from cartWriteColumns. For ["A","B"], columns becomes " ,A
            // ,B" and placeholders " ,? ,?"; they are appended after TABLES_DATA and after the
            // last "?".
            var columns = ""
            var placeholders = ""
            cartWriteColumns?.let {
                if (it.isNotEmpty()) {
                    for (s in it) {
                        columns += " ,$s"
                        placeholders += " ,?"
                    }
                }
            }

            // CLIENT_DATA gets the literal '' in VALUES rather than a placeholder. That leaves 20
            // placeholders for the fixed columns, filled from args[0..19] in column order.
            statement = sqLiteDatabase.compileStatement(
                "INSERT INTO DBHOST_CART (" +
                        "CLIENT_ID, " +
                        "HOST_ID, " +
                        "SERVER_ID, " +
                        "CLIENT_DATA , " +
                        "ENABLED, " +
                        "UPDATE_TIME , " +
                        "ADD_TIME , " +
                        "DIRTY , " +
                        "CUSTOMER_COUNT , " +
                        "NAME , " +
                        "NOTE , " +
                        "TABLE_NUMBER, " +
                        "TOTAL_PRICE , " +
                        "DINE_TYPE , " +
                        "CLIENT_TIME , " +
                        "UID , " +
                        "STATUS , " +
                        "PERCENTAGE_DISCOUNT_USAGES, " +
                        "PRICE_DISCOUNT_USAGES , " +
                        "CART_EDIT_DATA , " +
                        "TABLES_DATA " +
                        columns +
                        " ) values (" +
                        "?, " +
                        "?, " +
                        "?, " +
                        "'' , " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        " ? ," +
                        "? " +
                        placeholders +
                        ")"
            )
            for (cartRow in cartRows) {
                // Positions must follow the column list above with CLIENT_DATA skipped: args[3] is
                // ENABLED, not CLIENT_DATA.
                var args = Array<String>(20) { "" }
                args[0] = cartRow.clientId
                args[1] = cartRow.hostId.toString()
                args[2] = cartRow.serverId.toString()
                // Booleans go through CursorValues.toBooleanString before binding, the reverse of
                // the "== 1" check used when reading.
                args[3] = CursorValues.toBooleanString(cartRow.enabled)
                args[4] = cartRow.updateTime.toString()
                args[5] = cartRow.addTime.toString()
                args[6] = CursorValues.toBooleanString(cartRow.dirty)
                args[7] = cartRow.customerCount.toString()
                args[8] = cartRow.name
                args[9] = cartRow.note
                args[10] = cartRow.tableNumber.toString()
                args[11] = cartRow.totalPrice
                args[12] = cartRow.dineType.toString()
                args[13] = cartRow.clientTime.toString()
                args[14] = cartRow.uid.toString()
                args[15] = cartRow.status.toString()
                args[16] = cartRow.percentageDiscountUsages
                args[17] = cartRow.priceDiscountUsages
                args[18] = cartRow.cartEditData
                args[19] = cartRow.tablesData
                // Extender values are appended after the 20 fixed values. Two extra values make a
                // 22-element array that binds parameters 1 to 22.
                cartExtender?.let {
                    val extraColumns = it.getColumnNames(cartRow)
                    if (!extraColumns.isNullOrEmpty()) {
                        val newColumns = Array<String>(extraColumns.size + args.size) { "" }
                        System.arraycopy(args, 0, newColumns, 0, args.size)
                        System.arraycopy(extraColumns, 0, newColumns, args.size, extraColumns.size)
                        args = newColumns
                    }
                }
                // Binds args[i] as text to parameter i + 1. Numbers were already turned into
                // strings above.
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                // Clears the bound values before the next row rebinds all of them.
                statement.clearBindings()
                // Incremented only after execute returns, so it counts rows that reached the
                // database.
                ++no
            }
            // Reached only when every row executed. Otherwise endTransaction ends the transaction
            // without it being marked successful, and its inserts are rolled back.
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            // The statement is closed before the transaction ends, on both the success path and
            // the error path.
            statement?.close()
            sqLiteDatabase.endTransaction()
        }
        return no
    }

    /**
     * Same transaction and compiled-statement pattern as insertCarts, writing 13 fixed values per
     * discount plus any extender values.
     */
    private fun insertDiscounts(
        cartDiscountRow: List<CartDiscountRow>,
        sqLiteDatabase: SQLiteDatabase
    ): Int {
        sqLiteDatabase.beginTransaction()
        var no = 0
        var statement: SQLiteStatement? = null
        try {
            var columns = ""
            var placeholders = ""
            discountWriteColumns?.let {
                if (it.isNotEmpty()) {
                    for (s in it) {
                        columns += " ," + s
                        placeholders += " ,?"
                    }
                }
            }

            // CLIENT_DATA is again the literal ''. The remaining 13 placeholders follow the column
            // list from CLIENT_ID to QUANTITY.
            statement = sqLiteDatabase.compileStatement(
                "INSERT INTO DBHOST_CART_DISCOUNT (" +
                        "CLIENT_ID, " +
                        "HOST_ID, " +
                        "SERVER_ID, " +
                        "CART_ID, " +
                        "CLIENT_DATA , " +
                        "ENABLED, " +
                        "UPDATE_TIME , " +
                        "ADD_TIME , " +
                        "DIRTY , " +
                        "DISCOUNT_ID, " +
                        "NAME, " +
                        "VALUE, " +
                        "DISCOUNT_TYPE, " +
                        "QUANTITY " +
                        columns +
                        ") values (" +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "'' , " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "? " +
                        placeholders +
                        ")"
            )
            for (rows in cartDiscountRow) {
                // args[3] is CART_ID and args[4] is ENABLED, matching the column list with
                // CLIENT_DATA skipped.
                var args = Array<String>(13) { "" }
                args[0] = rows.clientId
                args[1] = rows.hostId.toString()
                args[2] = rows.serverId.toString()
                args[3] = rows.cartId
                args[4] = CursorValues.toBooleanString(rows.enabled)
                args[5] = rows.updateTime.toString()
                args[6] = rows.addTime.toString()
                args[7] = CursorValues.toBooleanString(rows.dirty)
                args[8] = rows.discountId
                args[9] = rows.name
                args[10] = rows.value
                args[11] = rows.discountType.toString()
                args[12] = rows.quantity.toString()
                // Appended values line up with the " ,?" placeholders built from
                // discountWriteColumns.
                discountExtender?.let {
                    val extraColumns = it.getColumnNames(rows)
                    if (!extraColumns.isNullOrEmpty()) {
                        val newColumns = Array<String>(extraColumns.size + args.size) { "" }
                        System.arraycopy(args, 0, newColumns, 0, args.size)
                        System.arraycopy(extraColumns, 0, newColumns, args.size, extraColumns.size)
                        args = newColumns
                    }
                }
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                ++no
            }
            // Not reached if any discount row threw, in which case the transaction is ended
            // without success.
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            sqLiteDatabase.endTransaction()
        }
        return no
    }

    /**
     * Writes extra fee rows with 18 fixed values each, inside one transaction, and returns the
     * number executed.
     */
    private fun insertExtraFees(
        cartExtraFeeRows: List<CartExtraFeeRow>,
        sqLiteDatabase: SQLiteDatabase
    ): Int {
        sqLiteDatabase.beginTransaction()
        var no = 0
        var statement: SQLiteStatement? = null
        try {
            var columns = ""
            var placeholders = ""
            extraFeeWriteColumns?.let {
                if (it.isNotEmpty()) {
                    for (s in it) {
                        columns += " ," + s
                        placeholders += " ,?"
                    }
                }
            }

            // The INSERT column order differs from the SELECT in queryExtraFees: VALUE comes
            // before TYPE, and UID is last. The args below follow this INSERT order.
            statement = sqLiteDatabase.compileStatement(
                "INSERT INTO DBHOST_CART_EXTRA_FEE (" +
                        "CLIENT_ID, " +
                        "HOST_ID, " +
                        "SERVER_ID, " +
                        "CART_ID, " +
                        "CLIENT_DATA , " +
                        "ENABLED, " +
                        "UPDATE_TIME , " +
                        "ADD_TIME, " +
                        "DIRTY , " +
                        "DEVICE_ID, " +
                        "SECTION, " +
                        "SEQUENCE, " +
                        "TEXT, " +
                        "TEXT_EN, " +
                        "PERCENT, " +
                        "VALUE, " +
                        "TYPE, " +
                        "EXTRA_FEE_ID, " +
                        "UID " +
                        columns +
                        ") values (" +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "'' , " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "? " +
                        placeholders +
                        ")"
            )
            for (row in cartExtraFeeRows) {
                // The 18 slots map to every listed column except CLIENT_DATA, which is written as
                // ''.
                var args = Array<String>(18) { "" }
                args[0] = row.clientId
                args[1] = row.hostId.toString()
                args[2] = row.serverId.toString()
                args[3] = row.cartId
                args[4] = CursorValues.toBooleanString(row.enabled)
                args[5] = row.updateTime.toString()
                args[6] = row.addTime.toString()
                args[7] = CursorValues.toBooleanString(row.dirty)
                args[8] = row.deviceId.toString()
                args[9] = row.section.toString()
                args[10] = row.sequence.toString()
                args[11] = row.text
                args[12] = row.textEn
                args[13] = row.percent
                args[14] = row.value
                // TYPE sits at index 15, after VALUE at 14, matching the INSERT list rather than
                // the read order.
                args[15] = row.type.toString()
                args[16] = row.extraFeeId
                args[17] = row.uid.toString()
                // Extra values for extraFeeWriteColumns are appended after index 17.
                extraFeeExtender?.let {
                    val extraColumns = it.getColumnNames(row)
                    if (!extraColumns.isNullOrEmpty()) {
                        val newColumns = Array<String>(extraColumns.size + args.size) { "" }
                        System.arraycopy(args, 0, newColumns, 0, args.size)
                        System.arraycopy(extraColumns, 0, newColumns, args.size, extraColumns.size)
                        args = newColumns
                    }
                }
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                ++no
            }
            // Marks the fee batch successful only after every row executed.
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            sqLiteDatabase.endTransaction()
        }
        return no
    }

    /**
     * Writes cart items with 23 fixed values each, plus any extender values, in one transaction.
     */
    private fun insertItems(
        dbHostCartItems: ArrayList<DBHostCartItem>,
        sqLiteDatabase: SQLiteDatabase
    ): Int {
        sqLiteDatabase.beginTransaction()
        var no = 0
        var statement: SQLiteStatement? = null
        try {
            var columns = ""
            var placeholders = ""
            itemWriteColumns?.let {
                if (it.isNotEmpty()) {
                    for (s in it) {
                        columns += " ," + s
                        placeholders += " ,?"
                    }
                }
            }

            // The placeholders are spread unevenly across the string pieces, but there are 23 of
            // them after the '' for CLIENT_DATA, one for each fixed arg below.
            statement = sqLiteDatabase.compileStatement(
                "INSERT INTO DBHOST_CART_ITEM (" +
                        "CLIENT_ID, " +
                        "HOST_ID, " +
                        "SERVER_ID, " +
                        "CART_ID, " +
                        "CLIENT_DATA , " +
                        "ENABLED, " +
                        "UPDATE_TIME , " +
                        "ADD_TIME , " +
                        "DIRTY , " +
                        "ITEM_ID, " +
                        "ITEM_NAME, " +
                        "CATEGORY_ID, " +
                        "CATEGORY_NAME, " +
                        "PRICE_NAME, " +
                        "NOTE, " +
                        "QUANTITY, " +
                        "SEQUENCE, " +
                        "PERCENTAGE_DISCOUNT_USAGES, " +
                        "CART_ITEM_PRICE_ID, " +
                        "MODIFIER_OPTION_LIST , " +
                        "CART_ITEM_TYPE, " +
                        "WEIGHT, " +
                        "UNIT_CID, " +
                        "UNIT_NAME  " +
                        columns +
                        ") values (" +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "'' , " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "  ?, " +
                        "?, " +
                        "?, " +
                        "  ?, " +
                        "?, " +
                        "?, " +
                        "  ?," +
                        "?,?,?," +
                        " ?,?," +
                        "?  " +
                        placeholders +
                        ")"
            )
            for (row in dbHostCartItems) {
                // The array holds 23 values in INSERT column order, from CLIENT_ID to UNIT_NAME.
                var args = Array<String>(23) { "" }
                args[0] = row.clientId
                args[1] = row.hostId.toString()
                args[2] = row.serverId.toString()
                args[3] = row.cartId
                args[4] = CursorValues.toBooleanString(row.enabled)
                args[5] = row.updateTime.toString()
                args[6] = row.addTime.toString()
                args[7] = CursorValues.toBooleanString(row.dirty)
                args[8] = row.itemId
                args[9] = row.itemName
                args[10] = row.categoryId
                args[11] = row.categoryName
                args[12] = row.priceName
                args[13] = row.note
                args[14] = row.quantity.toString()
                args[15] = row.sequence.toString()
                args[16] = row.percentageDiscountUsages
                args[17] = row.cartItemPriceId
                args[18] = row.modifierOptionList
                // CART_ITEM_TYPE comes before WEIGHT in this INSERT, the reverse of the SELECT
                // order, so indexes 19 and 20 follow the INSERT list.
                args[19] = row.cartItemType.toString()
                args[20] = row.weight
                args[21] = row.unitCid
                args[22] = row.unitName
                // Item extender values are appended after index 22.
                itemExtender?.let {
                    val extraColumns = it.getColumnNames(row)
                    if (!extraColumns.isNullOrEmpty()) {
                        val newColumns = Array<String>(extraColumns.size + args.size) { "" }
                        System.arraycopy(args, 0, newColumns, 0, args.size)
                        System.arraycopy(extraColumns, 0, newColumns, args.size, extraColumns.size)
                        args = newColumns
                    }
                }
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                ++no
            }
            // Reached only after all items executed.
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            sqLiteDatabase.endTransaction()
        }
        return no
    }

    /**
     * Writes memberships with a fixed INSERT and no extra columns. CLIENT_DATA is bound from the
     * row here instead of being written as ''.
     */
    private fun insertMemberships(
        cartMemberRow: List<CartMemberRow>,
        sqLiteDatabase: SQLiteDatabase
    ): Int {
        sqLiteDatabase.beginTransaction()
        var no = 0
        var statement: SQLiteStatement? = null
        try {
            // Fifteen columns and fifteen placeholders; there is no column suffix because
            // membership rows have no write columns.
            statement = sqLiteDatabase.compileStatement(
                "INSERT INTO DBHOST_CART_MEMBER (" +
                        "CLIENT_ID, " +
                        "HOST_ID, " +
                        "SERVER_ID, " +
                        "CLIENT_DATA , " +
                        "ENABLED, " +
                        "UPDATE_TIME , " +
                        "ADD_TIME , " +
                        "DIRTY , " +
                        "CLIENT_TIME, " +
                        "UID, " +
                        "MEMBER_ID, " +
                        "CART_CID, " +
                        "DEVICE_ID, " +
                        "REDEEM_POINTS, " +
                        "REDEEM_VALUE)" +
                        " values (" +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?,  " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?,  " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?)"
            )
            for (row in cartMemberRow) {
                // A val is enough because no extender can widen the array.
                val args = Array<String>(15) { "" }
                args[0] = row.clientId
                args[1] = row.hostId.toString()
                args[2] = row.serverId.toString()
                // CLIENT_DATA read in queryMemberships is written back from the row.
                args[3] = row.clientData
                args[4] = CursorValues.toBooleanString(row.enabled)
                args[5] = row.updateTime.toString()
                args[6] = row.addTime.toString()
                args[7] = CursorValues.toBooleanString(row.dirty)
                args[8] = row.clientTime.toString()
                args[9] = row.uid.toString()
                args[10] = row.memberId.toString()
                args[11] = row.cartCid
                args[12] = row.deviceId.toString()
                args[13] = row.redeemPoints.toString()
                args[14] = row.redeemValue
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                ++no
            }
            // One transaction covers every membership row.
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            sqLiteDatabase.endTransaction()
        }
        return no
    }

    /**
     * Writes item prices with 11 fixed values each plus extender values. DIRTY is the last fixed
     * column.
     */
    private fun insertItemPrices(
        cartItemPriceRow: List<CartItemPriceRow>,
        sqLiteDatabase: SQLiteDatabase
    ): Int {
        sqLiteDatabase.beginTransaction()
        var no = 0
        var statement: SQLiteStatement? = null
        try {
            var columns = ""
            var placeholders = ""
            itemPriceWriteColumns?.let {
                if (it.isNotEmpty()) {
                    for (s in it) {
                        columns += " ," + s
                        placeholders += " ,?"
                    }
                }
            }

            // CLIENT_DATA is '', and ITEM_PRICE_ID, NAME and PRICE follow ADD_TIME, unlike the
            // SELECT order, where DIRTY sits among the early columns.
            statement = sqLiteDatabase.compileStatement(
                "INSERT INTO DBHOST_CART_ITEM_PRICE (" +
                        "CLIENT_ID, " +
                        "HOST_ID, " +
                        "SERVER_ID, " +
                        "CART_ITEM_ID, " +
                        "CLIENT_DATA , " +
                        "ENABLED, " +
                        "UPDATE_TIME , " +
                        "ADD_TIME ,  " +
                        "ITEM_PRICE_ID, " +
                        "NAME, " +
                        "PRICE, " +
                        "DIRTY " +
                        columns +
                        ") values (" +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "'' , " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "? " +
                        placeholders +
                        ")"
            )
            for (row in cartItemPriceRow) {
                // Index 10 is DIRTY, matching its last place in the INSERT list.
                var args = Array<String>(11) { "" }
                args[0] = row.clientId
                args[1] = row.hostId.toString()
                args[2] = row.serverId.toString()
                args[3] = row.cartItemId
                args[4] = CursorValues.toBooleanString(row.enabled)
                args[5] = row.updateTime.toString()
                args[6] = row.addTime.toString()
                args[7] = row.itemPriceId
                args[8] = row.name
                args[9] = row.price
                args[10] = CursorValues.toBooleanString(row.dirty)
                // The handler's values follow the 11 fixed ones, matching the placeholders built
                // from itemPriceWriteColumns.
                itemPriceExtender?.let { handler ->
                    val extraColumns = handler.getColumnNames(row)
                    if (!extraColumns.isNullOrEmpty()) {
                        val newColumns = Array<String>(extraColumns.size + args.size) { "" }
                        System.arraycopy(args, 0, newColumns, 0, args.size)
                        System.arraycopy(extraColumns, 0, newColumns, args.size, extraColumns.size)
                        args = newColumns
                    }
                }
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                ++no
            }
            // Successful only when every price row executed.
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            sqLiteDatabase.endTransaction()
        }
        return no
    }

    /**
     * Writes dirty orders with 16 fixed values each plus extender values, in one transaction.
     */
    private fun insertOrders(orders: List<DbOrder>, sqLiteDatabase: SQLiteDatabase): Int {
        sqLiteDatabase.beginTransaction()
        var no = 0
        var statement: SQLiteStatement? = null
        try {
            var columns = ""
            var placeholders = ""
            orderWriteColumns?.let {
                if (it.isNotEmpty()) {
                    for (s in it) {
                        columns += " ," + s
                        placeholders += " ,?"
                    }
                }
            }

            // CLIENT_DATA is the fourth column and is written as '', so the 16 placeholders skip
            // it.
            statement = sqLiteDatabase.compileStatement(
                "INSERT INTO DBHOST_ORDER ( " +
                        "CLIENT_ID , " +
                        "HOST_ID, " +
                        "SERVER_ID , " +
                        "CLIENT_DATA, " +
                        "UPDATE_TIME, " +
                        "ADD_TIME, " +
                        "STATUS, " +
                        "UID, " +
                        "CASHIER_NAME, " +
                        "MONEY_ROUNDING, " +
                        "MONEY_PAYABLE ," +
                        "CLIENT_TIME , " +
                        "CART_CID , " +
                        "ORDER_PACK ," +
                        "TAX_INVOICE , " +
                        "ENABLED, " +
                        "DIRTY " +
                        columns +
                        ") values (" +
                        "?, " +
                        "?, " +
                        "?, " +
                        "'', " +
                        "? ," +
                        " ?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "?," +
                        "  ?, " +
                        "?, " +
                        "?, " +
                        "?, " +
                        "? " +
                        placeholders +
                        ")"
            )
            for (row in orders) {
                // The array holds 16 values for the INSERT columns other than CLIENT_DATA.
                var args = Array<String>(16) { "" }
                args[0] = row.clientId
                args[1] = row.hostId.toString()
                args[2] = row.serverId.toString()
                // Index 3 is UPDATE_TIME, because CLIENT_DATA at the fourth column position has no
                // placeholder.
                args[3] = row.updateTime.toString()
                args[4] = row.addTime.toString()
                args[5] = row.status.toString()
                args[6] = row.uid.toString()
                args[7] = row.cashierName
                args[8] = row.moneyRounding
                args[9] = row.moneyPayable
                args[10] = row.clientTime.toString()
                args[11] = row.cartCid
                args[12] = row.orderPack
                args[13] = row.taxInvoice
                args[14] = CursorValues.toBooleanString(row.enabled)
                // DIRTY is last, after ENABLED, as in the INSERT list.
                args[15] = CursorValues.toBooleanString(row.dirty)
                // Extra order values from orderExtender are appended after index 15.
                orderExtender?.let { handler ->
                    val extraColumns = handler.getColumnNames(row)
                    if (!extraColumns.isNullOrEmpty()) {
                        val newColumns = Array<String>(extraColumns.size + args.size) { "" }
                        System.arraycopy(args, 0, newColumns, 0, args.size)
                        System.arraycopy(extraColumns, 0, newColumns, args.size, extraColumns.size)
                        args = newColumns
                    }
                }
                statement.bindAllArgsAsStrings(args)
                statement.execute()
                statement.clearBindings()
                ++no
            }
            // Reached only after the last order row executed.
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger3.error(e)
        } finally {
            statement?.close()
            sqLiteDatabase.endTransaction()
        }
        return no
    }
}
