/*
 * Keeps the host's cart tables in the local database in step with the cloud cart service, behind
 * the CartRepository interface. saveCartPacks writes incoming cart packs and hands new host ids
 * out from counters that initNextIds reads from the tables before each batch. getCartState picks
 * the dirty carts and sends them through uploadCarts, which uses disableMissingCarts, then
 * mergeCartPacks, then the stored cart version. loadCartFromServer and updateCartsFromServer fetch
 * pack details and pass them to removeItems, which merges each one into its stored row or disables
 * it. The stored cart version decides whether a download runs, and it only moves forward.
 */
package app.cart.host

import app.host.HostBroadcaster
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartEditing
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDiscountDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartExtraFeeDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItem
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemPriceDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartMemberDao
import app.converter.DataStore
import app.converter.ModelConverters
import app.converter.ModelConverters.convertToList
import tuple.Pair as k_2
import app.db.entity.DbVersion
import logging.Logger2 as SyncLogger
import app.member.model.CartMember
import app.repository.CartRepository
import cart.datastore.CartRequest
import cartdb.CartDiscountRow
import cartdb.CartExtraFeeRow
import cartdb.CartItemPriceRow
import cartdb.CartMemberRow
import cartdb.CartRow
import table.TableInfo
import util.Logger
import app.order2.TimeUtils
import util.VersionStoreUtil
import java.util.Collections
import cart.CartDetailResponse
import retrofit2.HttpException
import rx.Observable

class HostCartDataStore(
    private val dbManager: DataStore,
    private val cartRequest: CartRequest
) : CartRepository {

    /**
     * Next host id for new carts; set by initNextIds at the start of each saveCartPacks call and
     * only read there, so a value can be stale between calls.
     */
    private var nextCartId = 0L
    /**
     * Next host id for new cart items, refreshed the same way as nextCartId.
     */
    private var nextCartItemId = 0L
    /**
     * Next host id for new item prices, refreshed the same way as nextCartId.
     */
    private var nextCartItemPriceId = 0L
    /**
     * Next host id for new discounts, refreshed the same way as nextCartId.
     */
    private var nextDiscountId = 0L
    /**
     * Next host id for new extra fees, refreshed the same way as nextCartId.
     */
    private var nextExtraFeeId = 0L

    /**
     * The query is built once, when the store is constructed, with the same enabled filter and
     * host id ordering that loadCarts uses.
     */
    private val hostCarts = dbManager.getQueryBuilder(CartRow::class.java)
        .u(DBHostCartDao.Properties.Enabled.a(true))
        .o(DBHostCartDao.Properties.HostId).s()

    /**
     * Gathers the price of every item that has one and saves them all in one batch; items without
     * a price are skipped, and a cart with null or empty items leads to saving an empty list.
     */
    private fun persistItemPrices(cart: Cart, replaceId: Boolean) {
        val prices = mutableListOf<CartItemPrice>()
        cart.items?.takeIf { it.isNotEmpty() }?.forEach { item ->
            item.cartItemPrice?.let { itemPrice ->
                prices += itemPrice
            }
        }
        dbManager.saveAll(
            convertToList(prices, replaceId, ModelConverters.getCartItemPriceToDb())
        )
    }

    /**
     * Reads the stored version under the CART key; when no version record is found, 0 is used, so
     * any positive version from the server counts as newer.
     */
    private fun getCartVersion(): Long {
        return dbManager.session.dbVersionDao.A(VersionStoreUtil.CART)?.getVersion() ?: 0
    }

    /**
     * Each counter comes from the first row its query returns, plus one, and an empty table starts
     * at 1. For example, if that row has host id 41, the next new row in that table gets 42. This
     * must run before ids are assigned in saveCartPacks.
     */
    private fun initNextIds() {
        var list = dbManager.getQueryBuilder(CartRow::class.java)
            .q(DBHostCartDao.Properties.HostId).k(1).l()
        nextCartId = if (list.isEmpty()) 1L else list[0].getHostId() + 1

        val rows1 = dbManager.getQueryBuilder(DBHostCartItem::class.java)
            .q(DBHostCartItemDao.Properties.HostId).k(1).l()
        nextCartItemId = if (rows1.isEmpty()) 1L else rows1[0].getHostId() + 1

        val rows2 = dbManager.getQueryBuilder(CartItemPriceRow::class.java)
            .q(DBHostCartItemPriceDao.Properties.HostId).k(1).l()
        nextCartItemPriceId = if (rows2.isEmpty()) 1L else rows2[0].getHostId() + 1

        val rows3 = dbManager.getQueryBuilder(CartDiscountRow::class.java)
            .q(DBHostCartDiscountDao.Properties.HostId).k(1).l()
        nextDiscountId = if (rows3.isEmpty()) 1L else rows3[0].getHostId() + 1

        val rows4 = dbManager.getQueryBuilder(CartExtraFeeRow::class.java)
            .q(DBHostCartExtraFeeDao.Properties.HostId).k(1).l()
        nextExtraFeeId = if (rows4.isEmpty()) 1L else rows4[0].getHostId() + 1
    }

    /**
     * Looks up a stored item price by its client id and converts the first match; if the query
     * gives null or no rows, it returns null.
     */
    private fun findItemPrice(modelId: String): CartItemPrice? {
        val rows = dbManager.getQueryBuilder(CartItemPriceRow::class.java)
            .u(DBHostCartItemPriceDao.Properties.ClientId.a(modelId))
            .l()
        return if (rows != null && rows.size > 0) ModelConverters.toCartItemPrice(rows[0]) else null
    }

    /**
     * The query always keeps only enabled rows; activeOnly only picks the converter, header-only
     * when true and full when false. A null query result gives an empty list.
     */
    private fun loadCarts(activeOnly: Boolean): List<Cart> {
        val list = dbManager.getQueryBuilder(CartRow::class.java)
            .u(DBHostCartDao.Properties.Enabled.a(true))
            .o(DBHostCartDao.Properties.HostId).l()
        return when {
            list != null -> {
                when (activeOnly) {
                    true -> convertToList(list, false, ModelConverters.getLoadCartHeader())
                    false -> convertToList(list, false, ModelConverters.getLoadCartFull())
                }
            }
            else -> mutableListOf()
        }
    }

    /**
     * Puts the server's reply to an upload back into the local rows. It splits the uploaded carts
     * by their enabled flag, which disableMissingCarts has already lowered for carts with no
     * enabled row. It then merges each enabled server cart into its local copy. Packs whose cart
     * is disabled or has no local match are skipped, and only the merged enabled carts are
     * returned.
     */
    private fun mergeCartPacks(local: List<Cart>, packs: List<CartInfo>): List<Cart> {
        // Enabled carts by client id; only these get the full merge of items, discounts, member
        // and fees.
        val localCarts = HashMap<String, Cart>()
        // Disabled carts by client id; a server cart that matches one of these only has its host
        // fields merged.
        val inactiveCarts = HashMap<String, Cart>()
        val removedItemIds = mutableListOf<String>()
        val removedDiscountIds = mutableListOf<String>()
        val removedExtraFeeIds = mutableListOf<String>()
        val removedPriceIds = mutableListOf<String>()
        val removedCartIds = mutableListOf<String>()
        // For each disabled cart, the client ids of its items, item prices, discounts and extra
        // fees are collected per table so they can be handled in bulk below.
        local.forEach { it ->
            if (it.enabled) {
                localCarts[it.clientId] = it
            } else {
                inactiveCarts[it.clientId] = it
                removedCartIds += it.clientId
                it.items?.takeIf { items -> items.isNotEmpty() }?.forEach { item ->
                    removedItemIds += item.clientId
                    item.cartItemPrice?.let { price ->
                        removedPriceIds += price.clientId
                    }
                }
                it.discounts?.takeIf { discounts -> discounts.isNotEmpty() }?.forEach { discount ->
                    removedDiscountIds += discount.clientId
                }
                it.extraFees?.takeIf { extraFees -> extraFees.isNotEmpty() }?.forEach { fee ->
                    removedExtraFeeIds += fee.clientId
                }
            }
        }

        // The disabled carts are written with the flag set to false, after which the collected
        // child ids go to putAllOf, one call per table.
        dbManager.saveAll(convertToList(inactiveCarts.values, false, ModelConverters.getCartToDb()))
        dbManager.putAllOf(DBHostCartItem::class.java, removedItemIds)
        dbManager.putAllOf(CartItemPriceRow::class.java, removedPriceIds)
        dbManager.putAllOf(CartDiscountRow::class.java, removedDiscountIds)
        dbManager.putAllOf(CartExtraFeeRow::class.java, removedExtraFeeIds)

        // Member rows are matched by cart client id against every disabled cart collected above.
        dbManager.getQueryBuilder(CartMemberRow::class.java)
            .u(DBHostCartMemberDao.Properties.CartClientId.c(removedCartIds))
            .d().e()

        val merged = mutableListOf<Cart>()
        packs.forEach { pack ->
            val serverCart = pack.cart
            // Server carts that are missing or not enabled are skipped here, so a server-side
            // disable never reaches the local rows through this path.
            if (serverCart != null && serverCart.enabled) {
                val inactiveLocal = inactiveCarts[serverCart.clientId]
                // A cart that is disabled locally takes the server's host fields but is forced
                // back to disabled, then saved with the flag true. It is not added to the merged
                // result.
                if (inactiveLocal != null && serverCart.enabled) {
                    inactiveLocal.mergeHostFrom(serverCart)
                    inactiveLocal.enabled = false
                    dbManager.putItem(ModelConverters.toDbCart(inactiveLocal, true))
                } else {
                    val currentLocal = localCarts[serverCart.clientId]
                    if (currentLocal != null) {
                        currentLocal.mergeHostFrom(serverCart)
                        // Tables are replaced only when both the local cart and the pack carry a
                        // table list; a null on either side keeps the local tables.
                        if (currentLocal.tables != null && pack.tables != null) {
                            currentLocal.setTables(pack.tables)
                        }
                        // Editings are cleared after every merge, so whatever editings the local
                        // cart had are dropped.
                        currentLocal.editings = null

                        // The flag is true only when the local and server enabled states differ.
                        // Since only enabled server carts reach this point, that means the local
                        // cart is disabled.
                        val force = currentLocal.enabled != serverCart.enabled
                        dbManager.putItem(ModelConverters.toDbCart(currentLocal, force))

                        val items = pack.items
                        if (items != null && items.isNotEmpty()) {
                            // Server items by client id. Local items with no match keep their
                            // values but are still saved below, and server items with no local
                            // match are not added.
                            val itemMap = HashMap<String, CartItem>().apply {
                                pack.items.forEach { put(it.clientId, it) }
                            }
                            val forcedItems = mutableListOf<CartItem>()
                            currentLocal.items.forEach { item ->
                                var serverItem = itemMap[item.clientId]
                                if (serverItem != null) {
                                    item.mergeFrom(serverItem)
                                    // Items whose enabled state differs from the server's are
                                    // collected and saved a second time with the flag true.
                                    if (item.enabled != serverItem.enabled) {
                                        forcedItems += item
                                    }
                                }
                                // When the server item carries a price, the local item's price is
                                // swapped for the stored row with that price's client id. If no
                                // such row exists, the item keeps its current price.
                                serverItem?.cartItemPrice?.let { price ->
                                    findItemPrice(price.clientId)?.also {
                                        item.cartItemPrice = it
                                    }
                                }
                            }

                            // All local items are saved with the flag false, and the forced ones
                            // again with true. persistItemPrices then writes the prices found
                            // above.
                            dbManager.saveAll(convertToList(currentLocal.items, false, ModelConverters.getItemToDb()))
                            if (forcedItems.isNotEmpty()) {
                                dbManager.saveAll(convertToList(forcedItems, true, ModelConverters.getItemToDb()))
                            }
                            persistItemPrices(currentLocal, false)
                        }

                        val discounts = pack.discounts
                        if (discounts != null && discounts.isNotEmpty()) {
                            val forcedDiscounts = mutableListOf<CartDiscount>()
                            val discountMap = HashMap<String, CartDiscount>().apply {
                                pack.discounts.forEach { put(it.clientId, it) }
                            }
                            currentLocal.discounts.forEach { it ->
                                discountMap[it.clientId]?.let { discount ->
                                    val dbId = it.hostId
                                    it.mergeFrom(discount)
                                    it.hostId = dbId
                                    if (it.enabled != discount.enabled) {
                                        forcedDiscounts += it
                                    }
                                }
                            }
                            dbManager.saveAll(
                                convertToList(currentLocal.discounts, false, ModelConverters.getDiscountToDb())
                            )
                            if (forcedDiscounts.isNotEmpty()) {
                                dbManager.saveAll(
                                    convertToList(forcedDiscounts, true, ModelConverters.getDiscountToDb())
                                )
                            }
                        }

                        // The member is merged only when the local cart already has one; a member
                        // that exists only in the pack is ignored.
                        val member = pack.member
                        if (member != null) {
                            currentLocal.member?.apply {
                                mergeFrom(member)
                                dbManager.putItem(ModelConverters.toDbMember(currentLocal.member, false))
                            }
                        }

                        val extraFees = pack.extraFees
                        if (extraFees != null && extraFees.isNotEmpty()) {
                            val feeMap = HashMap<String, CartExtraFee>().apply {
                                pack.extraFees.forEach { put(it.clientId, it) }
                            }
                            val forcedFees = mutableListOf<CartExtraFee>()
                            currentLocal.extraFees.forEach {
                                feeMap[it.clientId]?.let { fee ->
                                    val dbId = it.hostId
                                    it.mergeFrom(fee)
                                    it.hostId = dbId
                                    if (it.enabled != fee.enabled) {
                                        forcedFees += it
                                    }
                                }
                            }
                            dbManager.saveAll(
                                convertToList(currentLocal.extraFees, false, ModelConverters.getExtraFeeToDb())
                            )
                            if (forcedFees.isNotEmpty()) {
                                dbManager.saveAll(
                                    convertToList(forcedFees, true, ModelConverters.getExtraFeeToDb())
                                )
                            }
                        }

                        // Only enabled server carts that match an enabled local cart reach this
                        // point.
                        merged += currentLocal
                    }
                }
            }
        }

        return merged
    }

    /**
     * Sets enabled to false on every cart whose client id has no stored row, or whose row is
     * disabled. If the query returns null, no cart is changed. This changes the passed carts in
     * place, and uploadCarts relies on that before calling mergeCartPacks.
     */
    private fun disableMissingCarts(carts: List<Cart>) {
        val clientIds = mutableListOf<String>().apply {
            carts.forEach { add(it.clientId) }
        }

        val rows = dbManager.getQueryBuilder(CartRow::class.java)
            .u(DBHostCartDao.Properties.ClientId.c(clientIds)).l()
        if (rows != null) {
            val rowMap = HashMap<String, CartRow>().apply {
                rows.forEach { put(it.getClientId(), it) }
            }
            carts.forEach {
                val row = rowMap[it.clientId]
                if (row == null || !row.getEnabled()) {
                    it.enabled = false
                }
            }
        }
    }

    /**
     * Returns a pair of the reply's success flag and the packs for carts that had no server id
     * before the upload and come back enabled.
     */
    private fun uploadCarts(carts: List<Cart>): k_2<Boolean, List<CartInfo>> {
        // A failed HTTP reply (401 once the cloud no longer knows the host's session) reads as a
        // reply with its status as the error code, as the host's other cart calls do.
        val cartResponse = cartRequest.uploadCarts(carts)
            .onErrorResumeNext { e -> if (e is HttpException) Observable.just(CartDetailResponse().apply { setError(e.code(), e.message()) }) else Observable.error(e) }
            .toBlocking().first()
        // Filled with the reply's packs whose cart is enabled and whose client id was in
        // needPushCartIds.
        val disabledCarts = mutableListOf<CartInfo>()
        val needPushCartIds = mutableListOf<String>()
        if (cartResponse.isSuccess() && cartResponse.cartPacks != null) {
            carts.forEach {
                // Carts with server id 0 are recorded before the merge, because mergeCartPacks may
                // write the server's id into these same objects.
                if (it.serverId == 0L) {
                    needPushCartIds += it.clientId
                }
            }
            // The order matters: disableMissingCarts must lower enabled flags first, so
            // mergeCartPacks sorts those carts into its inactive branch.
            disableMissingCarts(carts)
            mergeCartPacks(carts, cartResponse.cartPacks)
            cartResponse.cartPacks.forEach {
                val cart = it.cart
                if (cart.enabled && needPushCartIds.contains(cart.clientId)) {
                    disabledCarts += it
                    Logger.debug("need push serverId to slave: ${it.cart.serverId}")
                }
            }
            // The stored version only moves forward; a reply with an equal or lower version leaves
            // it as it is.
            if (cartResponse.version > getCartVersion()) {
                saveCartVersion(cartResponse.version)
            }
        } else {
            // Error codes 401 and 4 throw a NetworkException; any other failure returns a pair of
            // false and an empty list.
            Logger.error("DebugSync HostCartDataStore uploadHostCartsToServer: success ${cartResponse.isSuccess()}  error:  ${cartResponse.errorCode}")
            if (cartResponse.errorCode == 401 || cartResponse.errorCode == 4) {
                throw NetworkException(cartResponse.errorCode, cartResponse.errorMessage)
            }
        }
        return k_2(cartResponse.isSuccess(), disabledCarts)
    }

    private fun saveCartVersion(cartVersion: Long) {
        dbManager.session.dbVersionDao.v(DbVersion().apply {
            setKey(VersionStoreUtil.CART)
            setVersion(cartVersion)
            setUpdTime(TimeUtils.currentTime())
        })
    }

    /**
     * 获取 cartIds 对应的 cart 信息
     */
    override fun getCartItemsByIds(cartIds: List<Long>): MutableList<CartInfo> {
        // Rows are matched by host id and ordered by host id, and ids with no row are simply
        // missing from the result. Items, discounts and extra fees are set only when non-empty, so
        // otherwise they keep whatever a new CartInfo holds. Tables, editings and member are
        // always copied, even when null.
        val carts = mutableListOf<CartInfo>()
        val cartRows = dbManager.getQueryBuilder(CartRow::class.java).u(DBHostCartDao.Properties.HostId.c(cartIds)).o(DBHostCartDao.Properties.HostId).l()
        if (!cartRows.isNullOrEmpty()) {
            val cartList = convertToList(cartRows, false, ModelConverters.getLoadCartFull())
            cartList.forEach {
                val cartInfo = CartInfo()
                cartInfo.cart = it
                if (!it.items.isNullOrEmpty()) {
                    cartInfo.items = it.items
                }
                if (!it.discounts.isNullOrEmpty()) {
                    cartInfo.discounts = it.discounts
                }
                cartInfo.tables = it.tables
                cartInfo.editings = it.editings
                cartInfo.member = it.member
                if (!it.extraFees.isNullOrEmpty()) {
                    cartInfo.extraFees = it.extraFees
                }
                carts.add(cartInfo)
            }
        }
        return carts
    }

    /**
     * 获取 cartId 对应的 cart 信息
     */
    override fun findItemByCode(cartId: String): CartInfo? {
        var cartInfo: CartInfo? = null
        // Matches on client id even though the method name says code. It returns null when there
        // is no row, and otherwise fills the CartInfo with the same rules as getCartItemsByIds.
        val row = dbManager.getQueryBuilder(CartRow::class.java).u(DBHostCartDao.Properties.ClientId.a(cartId)).t()
        if (row != null) {
            val cart = ModelConverters.toCart(row, false, false)
            cartInfo = CartInfo()
            cartInfo.cart = cart
            if (cart.items != null && cart.items.isNotEmpty()) {
                cartInfo.items = cart.items
            }
            if (cart.discounts != null && cart.discounts.isNotEmpty()) {
                cartInfo.discounts = cart.discounts
            }
            cartInfo.tables = cart.tables
            cartInfo.editings = cart.editings
            cartInfo.member = cart.member
            if (cart.extraFees != null && cart.extraFees.isNotEmpty()) {
                cartInfo.extraFees = cart.extraFees
            }
        }
        return cartInfo
    }

    /**
     * 新增/更新cart
     */
    override fun saveCartPacks(cartInfos: List<CartInfo>?): List<CartInfo> {
        // All carts and their children are gathered into these lists and written in batches at the
        // end. That keeps the id arithmetic below consistent, because each list's size is the
        // offset for the next new id.
        val carts = mutableListOf<Cart>()
        val cartItems = mutableListOf<CartItem>()
        val cartItemPrices = mutableListOf<CartItemPrice>()
        val cartDiscounts = mutableListOf<CartDiscount>()
        val cartMembers = mutableListOf<CartMember>()
        val cartExtraFees = mutableListOf<CartExtraFee>()
        // One timestamp is used for every add and update time in the batch.
        val timeNow = now()
        val rets = mutableListOf<CartInfo>()
        // Counters must be refreshed before any id is assigned.
        initNextIds()
        // A CartInfo with a null cart produces no result entry, and its children are not saved.
        cartInfos?.forEach { cartInfo ->
            val ret = CartInfo()
            ret.cart = Cart()
            cartInfo.cart?.also { cart ->
                if (cart.hostId == 0L) {
                    cart.addTime = timeNow
                    // Every cart adds to carts, even one that already has a host id, so the offset
                    // counts all earlier carts. With nextCartId 8 and carts [new, existing, new],
                    // the new ones get 8 and 10.
                    cart.hostId = nextCartId + carts.size
                }

                val retCartItems = mutableListOf<CartItem>()
                cartInfo.items?.forEach {
                    // Each item is tied to its cart by client id, and each price to its item in
                    // the same way, before saving.
                    it.cartCid = cart.clientId
                    if (it.hostId == 0L) {
                        it.addTime = timeNow
                        it.hostId = nextCartItemId + cartItems.size
                    }
                    it.cartItemPrice?.also { itemPrice ->
                        itemPrice.itemCid = it.clientId
                        if (itemPrice.hostId == 0L) {
                            itemPrice.addTime = timeNow
                            itemPrice.hostId = nextCartItemPriceId + cartItemPrices.size
                        }
                        itemPrice.updTime = timeNow
                        cartItemPrices.add(itemPrice)
                    }
                    it.updTime = timeNow
                    cartItems.add(it)

                    val r = CartItem()
                    r.copyFrom(it)
                    // The returned item gets its own CartItemPrice instance, a copy, rather than
                    // the object that gets saved.
                    r.cartItemPrice = it.cartItemPrice?.let { price -> CartItemPrice(price) } ?: CartItemPrice()
                    retCartItems += r
                }

                val retDiscounts = mutableListOf<CartDiscount>()
                cartInfo.discounts?.forEach {
                    it.cartCid = cart.clientId
                    if (it.hostId == 0L) {
                        it.addTime = timeNow
                        it.hostId = nextDiscountId + cartDiscounts.size
                    }
                    it.updTime = timeNow
                    cartDiscounts.add(it)

                    val r = CartDiscount(it)
                    retDiscounts += r
                }

                val retTables = mutableListOf<TableInfo>()
                cartInfo.tables?.forEach {
                    // A table keeps its add time unless it is still 0; its update time is always
                    // set to now.
                    if (it.addTime == 0L) {
                        it.addTime = timeNow
                    }
                    it.updTime = timeNow

                    retTables += TableInfo(it)
                }

                val retEditings = mutableListOf<CartEditing>()
                cartInfo.editings?.forEach {
                    // Unlike the other children, editings have their add time overwritten on every
                    // save.
                    it.addTime = timeNow
                    it.updTime = timeNow

                    // The returned editing copies only id, enabled and time fields.
                    val r = CartEditing()
                    r.serverId = it.serverId
                    r.clientId = it.clientId
                    r.enabled = it.enabled
                    r.updTime = it.updTime
                    r.addTime = it.addTime
                    retEditings += r
                }

                var retMember: CartMember? = null
                cartInfo.member?.also {
                    it.updTime = timeNow
                    if (it.hostId == 0L) {
                        it.addTime = timeNow
                        // A new member takes its cart's host id instead of a counter of its own.
                        it.hostId = cart.hostId
                    }
                    cartMembers.add(it)

                    // The returned member is a separate object that copies identity, contact,
                    // points, level and enabled, with both times set to now and the cart's host
                    // id.
                    retMember = CartMember(it.getMemberId(), it.getName(), it.getPhone(), it.getEmail(), it.getAvatar())
                    retMember!!.serverId = it.serverId
                    retMember!!.clientId = it.clientId
                    retMember!!.setPoints(it.getPoints())
                    retMember!!.setLevel(it.getLevel())
                    retMember!!.enabled = it.enabled
                    retMember!!.updTime = timeNow
                    retMember!!.addTime = timeNow
                    retMember!!.hostId = cart.hostId
                    // 删除该 cart 下其它的 member
                    dbManager.getQueryBuilder(CartMemberRow::class.java)
                        .u(
                            DBHostCartMemberDao.Properties.CartClientId.a(cartInfo.cart.clientId),
                            DBHostCartMemberDao.Properties.ClientId.f(it.clientId)
                        ).d().e()
                }

                val retExtraFees = mutableListOf<CartExtraFee>()
                cartInfo.extraFees?.forEach {
                    it.cartCid = cart.clientId
                    if (it.hostId == 0L) {
                        it.addTime = timeNow
                        it.hostId = nextExtraFeeId + cartExtraFees.size
                    }
                    it.updTime = timeNow
                    cartExtraFees.add(it)

                    val r = CartExtraFee(it)
                    retExtraFees += r
                }

                // The cart keeps references to the same child objects that are saved. The returned
                // CartInfo holds the copies built above.
                cart.items = cartInfo.items
                cart.discounts = cartInfo.discounts
                cart.tables = cartInfo.tables
                cart.editings = cartInfo.editings
                cart.member = cartInfo.member
                cart.extraFees = cartInfo.extraFees
                cart.updTime = timeNow
                carts.add(cart)

                // The returned cart is a new Cart filled by copyFrom, so changing it later does
                // not touch the saved object.
                ret.cart.copyFrom(cart)
                if (retCartItems.isNotEmpty()) {
                    ret.items = retCartItems
                }
                if (retDiscounts.isNotEmpty()) {
                    ret.discounts = retDiscounts
                }
                ret.tables = retTables
                ret.editings = retEditings
                ret.member = retMember
                if (retExtraFees.isNotEmpty()) {
                    ret.extraFees = retExtraFees
                }
                rets += ret
            }
        }

        // Each non-empty batch is saved with the flag true, and empty batches are skipped.
        if (carts.isNotEmpty()) {
            dbManager.saveAll(convertToList(carts, true, ModelConverters.getCartToDb()))
        }
        if (cartItems.isNotEmpty()) {
            dbManager.saveAll(convertToList(cartItems, true, ModelConverters.getItemToDb()))
        }
        if (cartItemPrices.isNotEmpty()) {
            dbManager.saveAll(convertToList(cartItemPrices, true, ModelConverters.getCartItemPriceToDb()))
        }
        if (cartDiscounts.isNotEmpty()) {
            dbManager.saveAll(convertToList(cartDiscounts, true, ModelConverters.getDiscountToDb()))
        }
        if (cartMembers.isNotEmpty()) {
            dbManager.saveAll(convertToList(cartMembers, true, ModelConverters.getMemberToDb()))
        }
        if (cartExtraFees.isNotEmpty()) {
            dbManager.saveAll(convertToList(cartExtraFees, true, ModelConverters.getExtraFeeToDb()))
        }
        return rets
    }

    /**
     * 从远程加载carts
     */
    override fun loadCartFromServer(version: Long): k_2<Boolean, List<CartInfo>> {
        // A download runs when version is 0 or less, or when it is newer than the stored version.
        // For example, with 10 stored, 12 fetches, while 10 or 9 returns true and an empty list
        // right away.
        val currentCartVersion = getCartVersion()
        if (version <= 0 || version > currentCartVersion) {
            val retCartInfos = mutableListOf<CartInfo>()
            var success = true
            var needsRefresh = true
            // Pages are fetched until the id listing reports no more. Each request sends the
            // version stored so far, and that version moves forward after each successful page.
            while (needsRefresh) {
                val cartResponse = cartRequest.getCartIds(getCartVersion())
                if (cartResponse.isSuccess() && cartResponse.cartList != null) {
                    val cartServerIds = mutableListOf<Long>()
                    cartResponse.cartList.forEach { cartServerIds.add(it.serverId) }
                    val cartDetailResponse = cartRequest.getCartDetails(cartServerIds)
                    if (cartDetailResponse.isSuccess() && cartDetailResponse.cartPacks != null) {
                        // The fetched packs are merged into local rows. Only packs whose row
                        // exists and is not dirty are added to the result.
                        val list = removeItems(cartDetailResponse.cartPacks)
                        if (list != null) {
                            retCartInfos.addAll(list)
                        }
                    } else {
                        Logger.error("DebugSync HostCartDataStore loadCartFromServer: success ${cartDetailResponse.isSuccess()}  error:  ${cartDetailResponse.errorCode}")
                        if (cartDetailResponse.errorCode == 401 || cartDetailResponse.errorCode == 4) {
                            throw NetworkException(cartDetailResponse.errorCode, cartDetailResponse.errorMessage)
                        }
                    }
                    // A failed detail fetch marks the result as failed but does not stop paging;
                    // paging still follows hasMore.
                    if (!cartDetailResponse.isSuccess()) {
                        success = false
                    }
                    needsRefresh = cartResponse.hasMore
                } else {
                    Logger.error("DebugSync HostCartDataStore loadCartFromServer: success ${cartResponse.isSuccess()}  error:  ${cartResponse.errorCode}")
                    if (cartResponse.errorCode == 401 || cartResponse.errorCode == 4) {
                        throw NetworkException(cartResponse.errorCode, cartResponse.errorMessage)
                    }
                    // A failed id listing ends the loop; the continue below then leaves with
                    // success false, and the version is not saved.
                    needsRefresh = false
                }
                if (!cartResponse.isSuccess()) {
                    success = false
                    continue
                }
                if (cartResponse.version > getCartVersion()) {
                    saveCartVersion(cartResponse.version)
                }
            }

            return k_2(success, retCartInfos)
        }
        return k_2(true, Collections.emptyList<CartInfo>())
    }

    /**
     * 删除对应的cart,不会真正删除帮禁用
     */
    override fun removeItems(retCartInfos: List<CartInfo>?): MutableList<CartInfo>? {
        // Null or empty input returns null. Otherwise packs are keyed by cart client id, so for
        // duplicate client ids the last pack wins.
        if (!retCartInfos.isNullOrEmpty()) {
            val mergableRet = mutableListOf<CartInfo>()
            val mergables = HashMap<String, CartInfo>()
            retCartInfos.forEach {
                mergables[it.cart.clientId] = it
            }
            if (!mergables.isEmpty()) {
                val mergers = dbManager.getQueryBuilder(CartRow::class.java).u(DBHostCartDao.Properties.ClientId.c(mergables.keys)).l()
                val forcedUpdates = mutableListOf<CartRow>()
                val disabledRows = mutableListOf<CartRow>()
                val removedCartItems = mutableListOf<DBHostCartItem>()
                val removedDiscounts = mutableListOf<CartDiscountRow>()
                val removedExtraFees = mutableListOf<CartExtraFeeRow>()
                val removedPrices = mutableListOf<CartItemPriceRow>()
                val removeClientIds = mutableListOf<String>()
                if (!mergers.isNullOrEmpty()) {
                    mergers.forEach { cart ->
                        val retCart = mergables[cart.getClientId()]
                        if (retCart != null) {
                            // A row takes the server's values when the server cart is enabled or
                            // the local row is dirty. Its update time becomes the later of the
                            // two, and its enabled flag only goes from true to the server's value
                            // and is never raised.
                            if (retCart.cart.enabled || cart.getDirty()) {
                                cart.setServerId(retCart.cart.serverId)
                                cart.setClientData(retCart.cart.clientData)
                                cart.setAddTime(retCart.cart.addTime)
                                val t = cart.getUpdTime()
                                if (t < retCart.cart.updTime) {
                                    cart.setUpdTime(retCart.cart.updTime)
                                }
                                if (cart.getEnabled()) {
                                    cart.setEnabled(retCart.cart.enabled)
                                }
                                forcedUpdates += cart
                            } else {
                                // A clean row whose server cart is disabled is disabled locally.
                                // Its items, their prices, its discounts and its extra fees are
                                // collected for deletion, and its client id for the member query.
                                cart.setEnabled(false)
                                disabledRows += cart
                                removeClientIds += cart.getClientId()
                                if (cart.getCartItems() != null && !cart.getCartItems().isEmpty()) {
                                    removedCartItems.addAll(cart.getCartItems())
                                    cart.getCartItems().forEach { item ->
                                        if (item.getCartItemPrice() != null) {
                                            removedPrices += item.getCartItemPrice()
                                        }
                                    }
                                }
                                if (cart.getCartDiscounts() != null && !cart.getCartDiscounts().isEmpty())
                                    removedDiscounts.addAll(cart.getCartDiscounts())

                                if (cart.getCartExtraFees() != null && !cart.getCartExtraFees().isEmpty())
                                    removedExtraFees.addAll(cart.getCartExtraFees())

                            }

                            // Packs for dirty rows are merged but left out of the result. Packs
                            // with no stored row are neither saved nor returned.
                            if (!cart.getDirty()) {
                                mergableRet += retCart
                            }
                        }
                    }
                }

                // Writes happen only after all rows have been checked: updated rows, then disabled
                // rows, then child deletions, then the member query over the disabled client ids.
                dbManager.saveAll(forcedUpdates)
                dbManager.saveAll(disabledRows)
                dbManager.deleteAll(removedCartItems)
                dbManager.deleteAll(removedPrices)
                dbManager.deleteAll(removedDiscounts)
                dbManager.deleteAll(removedExtraFees)
                dbManager.getQueryBuilder(CartMemberRow::class.java)
                    .u(DBHostCartMemberDao.Properties.CartClientId.c(removeClientIds)).d().e()
            }
            return mergableRet
        }
        return null
    }

    /**
     * 同步carts到远程
     */
    override fun getCartState(): k_2<Boolean, List<CartInfo>> {
        // Only rows flagged dirty are uploaded. A null query result, like an empty one, returns
        // true with an empty list.
        dbManager.getQueryBuilder(CartRow::class.java)
            .u(DBHostCartDao.Properties.Dirty.a(true)).l()?.also { rows ->
            SyncLogger.info("DebugSync HostCartDataStore uploadHostCartsToServer: dirty carts in db ${rows.size}")
            if (rows.size == 0) {
                return k_2(true, Collections.emptyList<CartInfo>())
            }
            val carts = convertToList(rows, false, ModelConverters.getLoadCartFull())
            // At most 50 carts go up per call; with 120 dirty carts only the first 50 are sent.
            // This branch returns false as the pair's first value whatever the upload result,
            // while the other branch returns uploadCarts' pair as is.
            if (carts.size > 50) {
                val ret = uploadCarts(carts.subList(0, 50))
                if (!ret.c()) {
                    HostBroadcaster.broadcastWithExtra("com.ixtefen.android.ocha.host_dirty_cart_updated", true)
                }
                return k_2(false, ret.d())
            } else {
                val ret = uploadCarts(carts)
                HostBroadcaster.broadcastWithExtra("com.ixtefen.android.ocha.host_dirty_cart_updated", !ret.c())
                return ret
            }
        }
        return k_2(true, Collections.emptyList<CartInfo>())
    }

    /**
     * Reloads from the cloud the carts that it reported changed; returns the packs that changed.
     */
    override fun updateCartsFromServer(carts: List<Cart>): List<CartInfo> {
        // Only positive server ids are requested, so [0, 15, -1, 22] becomes [15, 22], and carts
        // never synced to the cloud return an empty list without a request.
        val serverIds = carts.map { it.serverId }.filter { it > 0 }
        if (serverIds.isEmpty()) {
            return emptyList()
        }
        val cartDetailResponse = cartRequest.getCartDetails(serverIds)
        // A failed or empty reply throws for error codes 401 and 4, and otherwise returns an empty
        // list.
        if (!cartDetailResponse.isSuccess() || cartDetailResponse.cartPacks == null) {
            if (cartDetailResponse.errorCode == 401 || cartDetailResponse.errorCode == 4) {
                throw NetworkException(cartDetailResponse.errorCode, cartDetailResponse.errorMessage)
            }
            return emptyList()
        }
        // The packs go through the same merge-or-disable path as a download, and a null from
        // removeItems becomes an empty list.
        return removeItems(cartDetailResponse.cartPacks) ?: emptyList()
    }

    override fun findCartByTag(cartId: String): Cart? {
        // Looks up the cart by client id and converts it without building a CartInfo; it returns
        // null when there is no row.
        val row = dbManager.getQueryBuilder(CartRow::class.java).u(DBHostCartDao.Properties.ClientId.a(cartId)).t()
        return if (row != null) ModelConverters.toCart(row, false, false) else null
    }

    private fun now(): Long = TimeUtils.currentTime()

    override fun getAllCarts(): List<Cart> {
        // Returns enabled carts only, converted with the header converter.
        return loadCarts(true)
    }

}
