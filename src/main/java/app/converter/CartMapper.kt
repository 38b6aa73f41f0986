/*
 * Converts carts and orders between domain models and database rows, in both directions. The cart
 * parts covered are items, item prices, discounts, extra fees and members. Each direction is a
 * private companion function wrapped in a Transformer, kept in a companion field and exposed
 * through a getter; the instance members and the order aliases hand out the same converters under
 * other names. Loading a cart with toCart fans out: it asks the CartRow for item and extra-fee
 * rows by the deleted flag, runs each through its row-to-model transformer, and parses JSON
 * columns with one shared Gson. Writing goes one row at a time, and each toDb function copies
 * fields, turns BigDecimal amounts into strings and stamps the deleted flag. The shallow flag on
 * toCart and toOrder limits loading to ids, enabled and time fields, plus clientData for orders.
 */
package app.converter

import android.text.TextUtils
import app.db.entity.Mergeable
import app.member.model.CartMember
import app.order2.OrderFactory
import cartdb.CartRow
import cartdb.CartDiscountRow
import cartdb.CartExtraFeeRow
import cartdb.CartItemPriceRow
import cartdb.CartMemberRow
import cartdb.DbOrder
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentInfo
import com.ixtefen.android.ocha.domain.interactor.order.model.PointsMoneyInfo
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItem
import com.google.gson.Gson
import table.TableInfo
import java.math.BigDecimal
import java.util.Collections

/**
 * All converters live in the companion; an instance only forwards to them, and the shared instance
 * is mapper.
 */
class CartMapper {
    companion object {
        /**
         * Shared instance through which callers reach the instance-level forwarding members at the
         * bottom of the class.
         */
        val mapper = CartMapper()

        /**
         * One Gson instance serves every JSON column in this class; Gson instances are
         * thread-safe, so sharing it needs no locking.
         */
        private val gson: Gson = Gson()

        /**
         * Full cart load: all columns plus items, discounts, extra fees, member and JSON lists,
         * asking the row for items and extra fees with deleted = false. The second lambda argument
         * is not used.
         */
        private val cartFullDbCartToModel: Transformer<CartRow, Cart> = Transformer { input, reset ->
            toCart(input, deleted = false, shallow = false)
        }

        /**
         * Header load: shallow = true, so only ids, enabled, times and clientTime are copied, and
         * no child rows or JSON columns are read.
         */
        private val cartHeaderDbCartToModel: Transformer<CartRow, Cart> = Transformer { input, deleted ->
            toCart(input, deleted = false, shallow = true)
        }
        /**
         * Reset load: the row's reset() runs both before and after the conversion, and toCart asks
         * the row for its items and extra fees with deleted = true. The lambda returns the cart
         * built between the two resets.
         */
        private val cartResetDbCartToModel: Transformer<CartRow, Cart> = Transformer { input, reset ->
            input.reset()
            val cart = toCart(input, deleted = true, shallow = false)
            input.reset()
            cart
        }
        /**
         * Model-to-row converters pass the transformer's second argument on as the row's deleted
         * flag; the row-to-model converters ignore it.
         */
        private val cartDiscountModelToDb: Transformer<CartDiscount, Mergeable<*>> = Transformer { input, deleted -> toDbCartDiscount(input, deleted) }
        private val cartDiscountToModel: Transformer<CartDiscountRow, CartDiscount> = Transformer { input, deleted -> toCartDiscount(input) }
        private var cartExtraFeeDbToModel: Transformer<CartExtraFeeRow, CartExtraFee> = Transformer { input, deleted -> toCartExtraFee(input) }
        private var cartExtraFeeModelToDb: Transformer<CartExtraFee, Mergeable<*>> = Transformer { input, deleted -> toDbCartExtraFee(input, deleted) }
        private val cartItemModelToDb: Transformer<CartItem, Mergeable<*>> = Transformer { input, deleted -> toDbCartItem(input, deleted) }
        private val cartItemPriceModelToDb: Transformer<CartItemPrice, Mergeable<*>> = Transformer { input, deleted -> toDbCartItemPrice(input, deleted) }
        /**
         * toCart converts every item row through this converter, by way of dbCartItemToModel.
         */
        private val cartItemToModel: Transformer<DBHostCartItem, CartItem> = Transformer { input, deleted -> toCartItem(input) }
        private val cartItemPriceDbToModel: Transformer<CartItemPriceRow, CartItemPrice> = Transformer { input, deleted -> toCartItemPrice(input) }
        private var cartMemberDbToModel: Transformer<CartMemberRow, CartMember> = Transformer { input, deleted -> toCartMember(input) }
        private var cartMemberModelToDb: Transformer<CartMember, Mergeable<*>> = Transformer { input, deleted -> toDbCartMember(input, deleted) }
        private val cartModelToDb: Transformer<Cart, Mergeable<*>> = Transformer { input, deleted -> toDbCart(input, deleted) }
        /**
         * Full order load: it parses the money strings and orderPack JSON, then fills the payment
         * caches.
         */
        private var orderDbToModel: Transformer<DbOrder, Order> = Transformer { input, deleted -> toOrder(input, shallow = false) }
        /**
         * Shallow order load: copies only ids, enabled, clientData and times.
         */
        private var orderDbToModelShallow: Transformer<DbOrder, Order> = Transformer { input, deleted -> toOrder(input, shallow = true) }
        private var orderModelToDb: Transformer<Order, Mergeable<*>> = Transformer { input, deleted -> toDbOrder(input, deleted) }

        /**
         * The public getters expose the private converters; each call returns the same Transformer
         * instance.
         */
        val cartFullLoadTransform: Transformer<CartRow, Cart>
            get() = cartFullDbCartToModel

        val cartHeaderLoadTransform: Transformer<CartRow, Cart>
            get() = cartHeaderDbCartToModel

        val cartResetLoadTransform: Transformer<CartRow, Cart>
            get() = cartResetDbCartToModel

        /**
         * Write converter for the cart row alone; it does not produce item, discount, extra-fee or
         * member rows.
         */
        val cartTransform: Transformer<Cart, Mergeable<*>>
            get() = cartModelToDb

        val cartDiscountTransform: Transformer<CartDiscount, Mergeable<*>>
            get() = cartDiscountModelToDb

        val dbCartDiscountToModel: Transformer<CartDiscountRow, CartDiscount>
            get() = cartDiscountToModel

        val dbCartExtraFeeToModel: Transformer<CartExtraFeeRow, CartExtraFee>
            get() = cartExtraFeeDbToModel

        val cartExtraFeeTransform: Transformer<CartExtraFee, Mergeable<*>>
            get() = cartExtraFeeModelToDb

        val cartItemTransform: Transformer<CartItem, Mergeable<*>>
            get() = cartItemModelToDb

        val dbCartItemToModel: Transformer<DBHostCartItem, CartItem>
            get() = cartItemToModel

        val cartItemPriceTransform: Transformer<CartItemPrice, Mergeable<*>>
            get() = cartItemPriceModelToDb

        val cartMemberTransform: Transformer<CartMember, Mergeable<*>>
            get() = cartMemberModelToDb

        val dbOrderToModel: Transformer<DbOrder, Order>
            get() = orderDbToModel

        val dbOrderToModelShallow: Transformer<DbOrder, Order>
            get() = orderDbToModelShallow

        val orderTransform: Transformer<Order, Mergeable<*>>
            get() = orderModelToDb

        /** The waiter's order store (app.cart.slave.HostOrderRepository) reads the order converters under these names. */
        fun getCartConverter() = orderTransform

        /**
         * Returns the full DbOrder-to-Order loader, so orders read through it come back with their
         * payment caches filled.
         */
        fun getCartExtraFeeToDb() = dbOrderToModel

        /**
         * Converts an order directly, without going through a Transformer; the result matches
         * orderTransform for the same deleted flag.
         */
        fun orderToDb(order: Order, deleted: Boolean) = toDbOrder(order, deleted)

        /**
         * Copies every discount column. value is kept as a decimal string: "15.00" becomes
         * BigDecimal 15.00 with its scale of 2 kept. An empty or non-numeric value makes
         * BigDecimal throw NumberFormatException, because nothing checks for empty here.
         */
        private fun toCartDiscount(dbCartDiscount: CartDiscountRow): CartDiscount {
            val cartDiscount = CartDiscount()
            cartDiscount.clientId = dbCartDiscount.clientId
            cartDiscount.hostId = dbCartDiscount.hostId
            cartDiscount.serverId = dbCartDiscount.serverId
            cartDiscount.name = dbCartDiscount.name
            cartDiscount.discountType = dbCartDiscount.discountType
            cartDiscount.clientData = dbCartDiscount.clientData
            cartDiscount.enabled = dbCartDiscount.enabled
            cartDiscount.addTime = dbCartDiscount.addTime
            cartDiscount.updTime = dbCartDiscount.updTime
            cartDiscount.value = BigDecimal(dbCartDiscount.value)
            cartDiscount.quantity = dbCartDiscount.quantity
            cartDiscount.discountId = dbCartDiscount.discountId
            cartDiscount.uid = dbCartDiscount.uid
            cartDiscount.deviceId = dbCartDiscount.deviceId
            cartDiscount.cartCid = dbCartDiscount.cartCid
            return cartDiscount
        }

        /**
         * Mirror of toDbCartExtraFee. percent and value come back from decimal strings, so percent
         * "10" gives BigDecimal 10, while an empty string throws NumberFormatException.
         */
        private fun toCartExtraFee(dbCartExtraFee: CartExtraFeeRow): CartExtraFee {
            val cartExtraFee = CartExtraFee()
            cartExtraFee.clientId = dbCartExtraFee.clientId
            cartExtraFee.hostId = dbCartExtraFee.hostId
            cartExtraFee.serverId = dbCartExtraFee.serverId
            cartExtraFee.enabled = dbCartExtraFee.enabled
            cartExtraFee.updTime = dbCartExtraFee.updTime
            cartExtraFee.addTime = dbCartExtraFee.addTime
            cartExtraFee.clientData = dbCartExtraFee.clientData
            cartExtraFee.uid = dbCartExtraFee.uid
            cartExtraFee.deviceId = dbCartExtraFee.deviceId
            cartExtraFee.section = dbCartExtraFee.section
            cartExtraFee.sequence = dbCartExtraFee.sequence
            cartExtraFee.text = dbCartExtraFee.text
            cartExtraFee.textEn = dbCartExtraFee.textEn
            cartExtraFee.percent = BigDecimal(dbCartExtraFee.percent)
            cartExtraFee.type = dbCartExtraFee.type
            cartExtraFee.extraFeeId = dbCartExtraFee.extraFeeId
            cartExtraFee.cartCid = dbCartExtraFee.cartCid
            cartExtraFee.value = BigDecimal(dbCartExtraFee.value)
            return cartExtraFee
        }

        /**
         * Rebuilds a cart item from its host row, including the nested price row and three JSON
         * columns.
         */
        private fun toCartItem(dbCartItem: DBHostCartItem): CartItem {
            val cartItem = CartItem()
            cartItem.serverId = dbCartItem.serverId
            cartItem.clientId = dbCartItem.clientId
            cartItem.hostId = dbCartItem.hostId
            cartItem.enabled = dbCartItem.enabled
            cartItem.updTime = dbCartItem.updTime
            cartItem.addTime = dbCartItem.addTime
            cartItem.note = dbCartItem.note
            cartItem.itemId = dbCartItem.itemId
            cartItem.itemName = dbCartItem.itemName
            cartItem.categoryId = dbCartItem.categoryId
            cartItem.categoryName = dbCartItem.categoryName
            cartItem.priceName = dbCartItem.priceName
            cartItem.quantity = dbCartItem.quantity
            // The row stores a Long and the model an Int. toInt() keeps only the low 32 bits, so
            // sequence values must fit in Int to round-trip.
            cartItem.sequence = dbCartItem.sequence.toInt()
            cartItem.cartCid = dbCartItem.cartCid
            cartItem.cartItemType = dbCartItem.cartItemType
            cartItem.unitCid = dbCartItem.unitCid
            cartItem.unitName = dbCartItem.unitName
            // only weighted items keep the stored weight
            if (!cartItem.isWeighted) {
                cartItem.weight = BigDecimal.ONE
            } else {
                cartItem.weight = BigDecimal(dbCartItem.weight)
            }
            // initialWeight starts equal to the weight just chosen, so both fields begin with the
            // same value.
            cartItem.initialWeight = cartItem.weight
            // The price row is optional; without it cartItemPrice keeps CartItem's default.
            if (dbCartItem.cartItemPrice != null) {
                cartItem.cartItemPrice = toCartItemPrice(dbCartItem.cartItemPrice)
            }
            // itemAttributes go to ModelConverters.parseItemAttributes without any empty check
            // here, unlike the two JSON lists below.
            cartItem.itemAttributes = ModelConverters.parseItemAttributes(dbCartItem.itemAttributes)
            // Null or empty JSON columns are skipped, so the model keeps its default lists.
            // toDbCartItem writes these columns only for non-empty lists, so an empty list
            // round-trips as an unset column.
            if (!TextUtils.isEmpty(dbCartItem.percentageDiscountUsages)) {
                cartItem.percentageDiscountUsages = gson.fromJson(dbCartItem.percentageDiscountUsages, ModelConverters.cartItemTypeListType)
            }
            if (!TextUtils.isEmpty(dbCartItem.modifierOptionList)) {
                cartItem.modifierOptionList = gson.fromJson(dbCartItem.modifierOptionList, ModelConverters.modifierOptionListType)
            }
            cartItem.uid = dbCartItem.uid
            cartItem.deviceId = dbCartItem.deviceId
            return cartItem
        }

        private fun toCartMember(dbCartMember: CartMemberRow): CartMember {
            // memberId, points, rewards, memberInfo and maxRewards go through the constructor; the
            // remaining fields are set afterward.
            val cartMember = CartMember(
                dbCartMember.memberId, dbCartMember.points, dbCartMember.rewards, dbCartMember.memberInfo, dbCartMember.maxRewards
            )
            cartMember.serverId = dbCartMember.serverId
            cartMember.clientId = dbCartMember.clientId
            cartMember.hostId = dbCartMember.hostId
            cartMember.enabled = dbCartMember.enabled
            cartMember.updTime = dbCartMember.updTime
            cartMember.addTime = dbCartMember.addTime
            cartMember.usePoint = dbCartMember.usePoint
            // toDbCartMember stores redeemValue as a plain decimal string. "12.50" loads as 12.50
            // and a null column loads as zero.
            val redeemValue = dbCartMember.redeemValue
            val redeemAmount = if (redeemValue != null) redeemValue.toBigDecimal() else BigDecimal.ZERO
            cartMember.redeemValue = redeemAmount
            return cartMember
        }

        /**
         * Writes a discount row. value.toString() may use exponent form such as 1E+3, which
         * BigDecimal(String) in toCartDiscount reads back as the same value.
         */
        private fun toDbCartDiscount(cartDiscount: CartDiscount, deleted: Boolean): CartDiscountRow {
            val dbCartDiscount = CartDiscountRow()
            dbCartDiscount.serverId = cartDiscount.serverId
            dbCartDiscount.clientId = cartDiscount.clientId
            dbCartDiscount.hostId = cartDiscount.hostId
            dbCartDiscount.addTime = cartDiscount.addTime
            dbCartDiscount.updTime = cartDiscount.updTime
            dbCartDiscount.name = cartDiscount.name
            dbCartDiscount.clientData = cartDiscount.clientData
            dbCartDiscount.value = cartDiscount.value.toString()
            dbCartDiscount.enabled = cartDiscount.enabled
            dbCartDiscount.discountType = cartDiscount.discountType
            dbCartDiscount.quantity = cartDiscount.quantity
            dbCartDiscount.discountId = cartDiscount.discountId
            dbCartDiscount.uid = cartDiscount.uid
            dbCartDiscount.deviceId = cartDiscount.deviceId
            dbCartDiscount.cartCid = cartDiscount.cartCid
            dbCartDiscount.deleted = deleted
            return dbCartDiscount
        }

        /**
         * Writes an extra-fee row; percent and value become strings that toCartExtraFee parses
         * back with BigDecimal(String).
         */
        private fun toDbCartExtraFee(cartExtraFee: CartExtraFee, deleted: Boolean): CartExtraFeeRow {
            val dbCartExtraFee = CartExtraFeeRow()
            dbCartExtraFee.clientId = cartExtraFee.clientId
            dbCartExtraFee.hostId = cartExtraFee.hostId
            dbCartExtraFee.serverId = cartExtraFee.serverId
            dbCartExtraFee.enabled = cartExtraFee.enabled
            dbCartExtraFee.updTime = cartExtraFee.updTime
            dbCartExtraFee.addTime = cartExtraFee.addTime
            dbCartExtraFee.clientData = cartExtraFee.clientData
            dbCartExtraFee.uid = cartExtraFee.uid
            dbCartExtraFee.deviceId = cartExtraFee.deviceId
            dbCartExtraFee.section = cartExtraFee.section
            dbCartExtraFee.sequence = cartExtraFee.sequence
            dbCartExtraFee.text = cartExtraFee.text
            dbCartExtraFee.textEn = cartExtraFee.textEn
            dbCartExtraFee.percent = cartExtraFee.percent.toString()
            dbCartExtraFee.type = cartExtraFee.type
            dbCartExtraFee.extraFeeId = cartExtraFee.extraFeeId
            dbCartExtraFee.cartCid = cartExtraFee.cartCid
            dbCartExtraFee.value = cartExtraFee.value.toString()
            dbCartExtraFee.deleted = deleted
            return dbCartExtraFee
        }

        /**
         * Builds the host item row and its nested price row, stamping both with the same deleted
         * flag.
         */
        private fun toDbCartItem(cartItem: CartItem, deleted: Boolean): DBHostCartItem {
            val dbCartItem = DBHostCartItem()
            dbCartItem.clientId = cartItem.clientId
            dbCartItem.serverId = cartItem.serverId
            dbCartItem.hostId = cartItem.hostId
            dbCartItem.addTime = cartItem.addTime
            dbCartItem.updTime = cartItem.updTime
            dbCartItem.enabled = cartItem.enabled
            dbCartItem.note = cartItem.note
            dbCartItem.itemId = cartItem.itemId
            dbCartItem.itemName = cartItem.itemName
            dbCartItem.categoryId = cartItem.categoryId
            dbCartItem.categoryName = cartItem.categoryName
            dbCartItem.priceName = cartItem.priceName
            dbCartItem.quantity = cartItem.quantity
            // Widening Int to Long loses nothing.
            dbCartItem.sequence = cartItem.sequence.toLong()
            dbCartItem.cartCid = cartItem.cartCid
            dbCartItem.cartItemType = cartItem.cartItemType
            // toPlainString avoids exponent form, so 1E+1 is written as "10".
            dbCartItem.weight = cartItem.weight.toPlainString()
            dbCartItem.unitCid = cartItem.unitCid
            dbCartItem.unitName = cartItem.unitName
            val price = cartItem.cartItemPrice
            if (price != null) {
                dbCartItem.cartItemPrice = toDbCartItemPrice(price, deleted)
            }
            val discountUsages = cartItem.percentageDiscountUsages
            // A null or empty list leaves the column unset, and toCartItem then skips it and keeps
            // the model default.
            if (discountUsages != null && !discountUsages.isEmpty()) {
                dbCartItem.percentageDiscountUsages = gson.toJson(cartItem.percentageDiscountUsages)
            }
            val modifiers = cartItem.modifierOptionList
            if (modifiers != null && !modifiers.isEmpty()) {
                dbCartItem.modifierOptionList = gson.toJson(cartItem.modifierOptionList)
            }
            // itemAttributes are serialised whenever they are non-null, even when empty; a null
            // writes null to the column.
            dbCartItem.itemAttributes = cartItem.itemAttributes?.let { gson.toJson(it) }
            dbCartItem.uid = cartItem.uid
            dbCartItem.deviceId = cartItem.deviceId
            dbCartItem.deleted = deleted
            return dbCartItem
        }

        /**
         * Writes a price row. price uses toString, and toCartItemPrice parses it back only when
         * the string is non-empty.
         */
        private fun toDbCartItemPrice(cartItemPrice: CartItemPrice, deleted: Boolean): CartItemPriceRow {
            val dbCartItemPrice = CartItemPriceRow()
            dbCartItemPrice.serverId = cartItemPrice.serverId
            dbCartItemPrice.clientId = cartItemPrice.clientId
            dbCartItemPrice.hostId = cartItemPrice.hostId
            dbCartItemPrice.addTime = cartItemPrice.addTime
            dbCartItemPrice.updTime = cartItemPrice.updTime
            dbCartItemPrice.clientData = cartItemPrice.clientData
            dbCartItemPrice.name = cartItemPrice.name
            dbCartItemPrice.price = cartItemPrice.price.toString()
            dbCartItemPrice.enabled = cartItemPrice.enabled
            dbCartItemPrice.cartItemCid = cartItemPrice.cartItemCid
            dbCartItemPrice.itemPriceId = cartItemPrice.itemPriceId
            dbCartItemPrice.uid = cartItemPrice.uid
            dbCartItemPrice.deviceId = cartItemPrice.deviceId
            dbCartItemPrice.deleted = deleted
            return dbCartItemPrice
        }

        /**
         * deleted only decides which item and extra-fee rows the CartRow hands back. shallow skips
         * every field after clientTime, including all child rows.
         */
        fun toCart(dbCart: CartRow, deleted: Boolean, shallow: Boolean): Cart {
            val cart = Cart()
            cart.serverId = dbCart.serverId
            cart.clientId = dbCart.clientId
            cart.hostId = dbCart.hostId
            cart.enabled = dbCart.enabled
            cart.updTime = dbCart.updTime
            cart.addTime = dbCart.addTime
            cart.clientTime = dbCart.clientTime
            // a shallow load only copies the sync fields
            if (!shallow) {
                cart.name = dbCart.name
                cart.referenceNumber = dbCart.referenceNumber
                cart.tableNumber = dbCart.tableNumber
                cart.customerCount = dbCart.customerCount
                cart.dineType = dbCart.dineType
                cart.provider = dbCart.provider
                cart.note = dbCart.note
                cart.uid = dbCart.uid
                cart.deviceId = dbCart.deviceId
                cart.appType = dbCart.appType
                cart.status = dbCart.status
                // totalPrice has no empty check, so an empty string throws NumberFormatException.
                cart.totalPrice = BigDecimal(dbCart.totalPrice)
                if (!TextUtils.isEmpty(dbCart.priceDiscountUsages)) {
                    cart.priceDiscountUsageList = gson.fromJson(dbCart.priceDiscountUsages, ModelConverters.cartItemTypeListType)
                }
                if (!TextUtils.isEmpty(dbCart.percentDiscountUsages)) {
                    cart.percentDiscountUsageList = gson.fromJson(dbCart.percentDiscountUsages, ModelConverters.cartItemTypeListType)
                }
                // Item rows come from the CartRow for the given deleted flag and go to
                // entityStockLogConverter together with dbCartItemToModel.
                val dbItems = dbCart.getCartItems(deleted)
                val items = ModelConverters.entityStockLogConverter(
                    dbItems,
                    false,
                    dbCartItemToModel
                )
                // Sorting uses CartItem's natural ordering, so CartItem must stay Comparable; a
                // null or empty result is left as returned.
                if (items != null && !items.isEmpty()) {
                    Collections.sort(items)
                }
                cart.cartItems = items
                cart.cartDiscounts = ModelConverters.entityStockLogConverter(
                    dbCart.cartDiscounts,
                    false,
                    dbCartDiscountToModel
                )
                cart.cartExtraFees = ModelConverters.entityStockLogConverter(
                    dbCart.getCartExtraFees(deleted),
                    false,
                    dbCartExtraFeeToModel
                )
                // cartActions and tableInfos are parsed only when non-empty. toDbCart writes an
                // empty string for an empty list, so that case is skipped here and the model keeps
                // its default.
                if (!TextUtils.isEmpty(dbCart.cartActions)) {
                    cart.cartActions = gson.fromJson(dbCart.cartActions, ModelConverters.toUsageList)
                }
                if (!TextUtils.isEmpty(dbCart.tableInfos)) {
                    cart.tableInfos = gson.fromJson(dbCart.tableInfos, ModelConverters.printerListType)
                    // Each parsed element is cast to TableInfo and tied back to this cart by
                    // setting its cartCid to the cart's clientId. An element of another type
                    // throws ClassCastException.
                    val iterator = cart.tableInfos.iterator()
                    while (iterator.hasNext()) {
                        val printer = iterator.next() as TableInfo
                        printer.cartCid = cart.clientId
                    }
                }
                cart.printingCount = dbCart.printingCount
                // A member is loaded only when the row links one by cid; if cartMember returns
                // null, the cart's member is set to null.
                if (!TextUtils.isEmpty(dbCart.cartMemberCid)) {
                    val dbMember = dbCart.cartMember
                    cart.cartMember = if (dbMember != null) toCartMember(dbMember) else null
                }
                // extraData is one JSON object parsed into Cart.CartExtraData; toDbCart writes it
                // only when it is non-null.
                if (!TextUtils.isEmpty(dbCart.extraData)) {
                    val cid = dbCart.extraData
                    cart.extraData = gson.fromJson<Cart.CartExtraData>(cid, Cart.CartExtraData::class.java)
                }
            }
            return cart
        }

        /**
         * Unlike most decimal fields here, price is checked first: a null or empty string leaves
         * the model's default price instead of throwing.
         */
        fun toCartItemPrice(dbCartItemPrice: CartItemPriceRow): CartItemPrice {
            val cartItemPrice = CartItemPrice()
            cartItemPrice.clientId = dbCartItemPrice.clientId
            cartItemPrice.serverId = dbCartItemPrice.serverId
            cartItemPrice.hostId = dbCartItemPrice.hostId
            cartItemPrice.name = dbCartItemPrice.name
            cartItemPrice.clientData = dbCartItemPrice.clientData
            cartItemPrice.enabled = dbCartItemPrice.enabled
            cartItemPrice.addTime = dbCartItemPrice.addTime
            cartItemPrice.updTime = dbCartItemPrice.updTime
            if (!TextUtils.isEmpty(dbCartItemPrice.price)) {
                cartItemPrice.price = BigDecimal(dbCartItemPrice.price)
            }
            cartItemPrice.itemPriceId = dbCartItemPrice.itemPriceId
            cartItemPrice.cartItemCid = dbCartItemPrice.cartItemCid
            cartItemPrice.uid = dbCartItemPrice.uid
            cartItemPrice.deviceId = dbCartItemPrice.deviceId
            return cartItemPrice
        }

        /**
         * Writes an order row. orderPack is stored as one JSON string, and the two money fields
         * use toPlainString, so 1E+2 is written as "100".
         */
        fun toDbOrder(order: Order, deleted: Boolean): DbOrder {
            val dbOrder = DbOrder()
            dbOrder.hostId = order.hostId
            dbOrder.serverId = order.serverId
            dbOrder.clientId = order.clientId
            dbOrder.addTime = order.addTime
            dbOrder.updTime = order.updTime
            dbOrder.enabled = order.enabled
            dbOrder.clientData = order.clientData
            dbOrder.cashierName = order.cashierName
            dbOrder.provider = order.provider
            dbOrder.moneyRounding = order.moneyRounding.toPlainString()
            dbOrder.moneyPayable = order.moneyPayable.toPlainString()
            dbOrder.status = order.status
            dbOrder.uid = order.uid
            dbOrder.deviceId = order.deviceId
            dbOrder.clientTime = order.clientTime
            dbOrder.orderPack = gson.toJson(order.orderPack)
            dbOrder.deleted = deleted
            dbOrder.cartCid = order.cartCid
            return dbOrder
        }

        /**
         * shallow keeps only ids, enabled, clientData and times. A full load also parses the money
         * strings and the orderPack JSON, then fills the payment caches.
         */
        fun toOrder(dbOrder: DbOrder, shallow: Boolean): Order {
            val order = Order()
            order.hostId = dbOrder.hostId
            order.serverId = dbOrder.serverId
            order.clientId = dbOrder.clientId
            order.addTime = dbOrder.addTime
            order.updTime = dbOrder.updTime
            order.enabled = dbOrder.enabled
            order.clientData = dbOrder.clientData
            order.clientTime = dbOrder.clientTime
            if (!shallow) {
                order.uid = dbOrder.uid
                order.deviceId = dbOrder.deviceId
                order.cashierName = dbOrder.cashierName
                order.provider = dbOrder.provider
                order.cartCid = dbOrder.cartCid
                // The money columns have no empty check, so an empty string throws
                // NumberFormatException.
                order.moneyPayable = BigDecimal(dbOrder.moneyPayable)
                order.moneyRounding = BigDecimal(dbOrder.moneyRounding)
                order.status = dbOrder.status
                // Gson returns null for a null orderPack string, and a null pack skips the payment
                // pass below.
                val orderPack = gson.fromJson(
                    dbOrder.orderPack,
                    OrderPack::class.java
                )
                // orderPack is attached before the loop, so the caches written below land on the
                // same objects the order holds.
                order.orderPack = orderPack
                if (orderPack != null) {
                    val payments = orderPack.payments
                    if (payments != null) {
                        val billIterator = payments.iterator()
                        while (billIterator.hasNext()) {
                            // Each bill is cast to OrderBill, and its payment methods are walked
                            // and cached by payment type.
                            val bill = billIterator.next() as OrderBill
                            val methods = bill.methods
                            if (methods != null) {
                                val paymentIterator = methods.iterator()
                                while (paymentIterator.hasNext()) {
                                    val payment = paymentIterator.next()
                                    // payment bodies are JSON; cache their parsed content on the method
                                    if (OrderFactory.isAirpayBscOrDynamic(payment.type)) {
                                        // For types that isAirpayBscOrDynamic accepts, the body
                                        // parses as OrderPaymentInfo and its payTxnRef goes to
                                        // clientIdCache. A body that parses to null leaves the
                                        // cache unset.
                                        val paymentInfo = gson.fromJson<OrderPaymentInfo>(
                                            payment.body,
                                            OrderPaymentInfo::class.java
                                        )
                                        if (paymentInfo != null) {
                                            payment.clientIdCache = paymentInfo.payTxnRef
                                        }
                                    } else if (payment.type == OrderPaymentType.PAY_POINT.id) {
                                        // Point payments parse a body only when it is non-empty,
                                        // putting a PointsMoneyInfo into txnCache; other payment
                                        // types get no cache.
                                        if (!TextUtils.isEmpty(payment.body)) {
                                            payment.txnCache = gson.fromJson(
                                                payment.body,
                                                PointsMoneyInfo::class.java
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return order
        }

        /**
         * Writes only the cart row. Items, discounts, extra fees and the member row have their own
         * converters: cartItemTransform, cartDiscountTransform, cartExtraFeeTransform and
         * cartMemberTransform.
         */
        fun toDbCart(cart: Cart, deleted: Boolean): CartRow {
            val dbCart = CartRow()
            dbCart.clientId = cart.clientId
            dbCart.hostId = cart.hostId
            dbCart.serverId = cart.serverId
            dbCart.addTime = cart.addTime
            dbCart.updTime = cart.updTime
            dbCart.enabled = cart.enabled
            dbCart.name = cart.name
            dbCart.referenceNumber = cart.referenceNumber
            dbCart.clientTime = cart.clientTime
            dbCart.tableNumber = cart.tableNumber
            dbCart.customerCount = cart.customerCount
            dbCart.dineType = cart.dineType
            dbCart.provider = cart.provider
            dbCart.note = cart.note
            dbCart.uid = cart.uid
            dbCart.deviceId = cart.deviceId
            dbCart.appType = cart.appType
            // totalPrice uses toString, which toCart reads back with BigDecimal(String).
            dbCart.totalPrice = cart.totalPrice.toString()
            dbCart.status = cart.status
            val extraData = cart.extraData
            if (extraData != null) {
                dbCart.extraData = gson.toJson(cart.extraData)
            }
            // Discount usage lists are written only when non-empty; otherwise the column keeps the
            // new row's default.
            val percentUsages = cart.percentDiscountUsageList
            if (percentUsages != null && !percentUsages.isEmpty()) {
                dbCart.percentDiscountUsages = gson.toJson(cart.percentDiscountUsageList)
            }
            val priceUsages = cart.priceDiscountUsageList
            if (priceUsages != null && !priceUsages.isEmpty()) {
                dbCart.priceDiscountUsages = gson.toJson(cart.priceDiscountUsageList)
            }
            val actions = cart.cartActions
            // A null or empty list gets an empty string, which toCart's isEmpty check skips on
            // load.
            if (actions != null && !actions.isEmpty()) {
                dbCart.cartActions = gson.toJson(cart.cartActions)
            } else {
                dbCart.cartActions = ""
            }
            val printers = cart.tableInfos
            if (printers != null && !printers.isEmpty()) {
                dbCart.tableInfos = gson.toJson(cart.tableInfos)
            } else {
                dbCart.tableInfos = ""
            }
            dbCart.printingCount = cart.printingCount
            val member = cart.cartMember
            // Only the member's clientId is linked here; toCart later loads the member through
            // cartMemberCid.
            if (member != null) {
                dbCart.cartMemberCid = member.clientId
            }
            dbCart.deleted = deleted
            return dbCart
        }

        /**
         * Nullable numbers become 0, so a member saved with null points loads back with 0 rather
         * than null. usePoint 300 is stored as 300L.
         */
        fun toDbCartMember(cartMember: CartMember, deleted: Boolean): CartMemberRow {
            val dbCartMember = CartMemberRow()
            dbCartMember.clientId = cartMember.clientId
            dbCartMember.serverId = cartMember.serverId
            dbCartMember.hostId = cartMember.hostId
            dbCartMember.addTime = cartMember.addTime
            dbCartMember.updTime = cartMember.updTime
            dbCartMember.enabled = cartMember.enabled
            val memberId = cartMember.memberId
            val memberIdValue: Long = memberId?.toLong() ?: 0L
            dbCartMember.memberId = memberIdValue
            val points = cartMember.points
            val pointsValue: Long = points?.toLong() ?: 0L
            dbCartMember.points = pointsValue
            val maxRewards = cartMember.maxRewards
            val maxRewardsValue: Long = maxRewards?.toLong() ?: 0L
            dbCartMember.maxRewards = maxRewardsValue
            val getRewards = cartMember.rewards
            val getRewardsValue: Long = getRewards?.toLong() ?: 0L
            dbCartMember.rewards = getRewardsValue
            dbCartMember.memberInfo = cartMember.memberInfo
            val usePoint = cartMember.usePoint
            val usePointValue: Long = usePoint?.toLong() ?: 0L
            dbCartMember.usePoint = usePointValue
            val totalAmount = cartMember.redeemValue
            // redeemValue is written as a plain string, and null becomes "0", which toCartMember
            // reads back as zero.
            val amountValue = totalAmount?.toPlainString() ?: BigDecimal.ZERO.toPlainString()
            dbCartMember.redeemValue = amountValue
            dbCartMember.deleted = deleted
            return dbCartMember
        }
    }

    /*
     * The waiter's cart store (app.cart.slave) reads the host cart rows' converters through
     * CartMapper.mapper under these names. Its local rows hold whole carts, so they load in full.
     */
    val dbOrderToModelShallow get() = cartFullLoadTransform
    /**
     * The instance members forward to the companion, so callers holding mapper reach the same
     * shared Transformer instances.
     */
    val cartToDb get() = cartTransform
    val cartItemToDb get() = cartItemTransform
    val cartItemPriceToDb get() = cartItemPriceTransform
    val cartDiscountToDb get() = cartDiscountTransform
    val cartExtraFeeToDb get() = cartExtraFeeTransform
    val cartMemberToDb get() = cartMemberTransform
    /**
     * Same as the companion toCart: deleted picks the child rows and shallow limits the copy to
     * the sync fields.
     */
    fun toCart(dbCart: CartRow, deleted: Boolean, shallow: Boolean) = CartMapper.toCart(dbCart, deleted, shallow)
    fun toDbCart(cart: Cart, deleted: Boolean) = CartMapper.toDbCart(cart, deleted)
    fun toDbCartMember(member: CartMember, deleted: Boolean) = CartMapper.toDbCartMember(member, deleted)
}
