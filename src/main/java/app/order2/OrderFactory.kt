/*
 * Builds an Order, with its items, discounts, point redemption, taxes, service charge, extra fees
 * and one bill per payment, from a StagingCart and a TaxConfig. It also holds helpers for receipt
 * numbers, cart-line merge keys and bill payment-method lists. generateOrder is the core: it turns
 * merged cart lines into OrderItem2 rows, writes discount, redeem, tax, fee and service amounts
 * onto each row, and then splits those per-row amounts across bills by quantity share. Each stage
 * reads fields written by earlier ones, so the order must stay fixed: discounts, redemption,
 * included taxes and service charge, extra fees, added taxes, then bills. collectCartItems and
 * cartItemKey decide which cart lines become one order row, and computeAmountDue turns a bill's
 * summed amounts into the amount to pay.
 */
package app.order2

import app.member.model.MemberRewardData
import app.net.config.ShopSettings
import app.payment.PaymentDetails
import app.payment.PaymentSession
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentState
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType
import com.ixtefen.android.ocha.domain.interactor.order.model.Discount
import com.ixtefen.android.ocha.domain.interactor.order.model.DiscountItem
import com.ixtefen.android.ocha.domain.interactor.order.model.ExtraFee
import com.ixtefen.android.ocha.domain.interactor.order.model.Invoice
import com.ixtefen.android.ocha.domain.interactor.order.model.ItemTax
import com.ixtefen.android.ocha.domain.interactor.order.model.ModifierOption
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDetail
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem2
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax
import com.ixtefen.android.ocha.domain.interactor.order.model.PointsMoneyInfo
import table.TableSelection
import money.MoneyMath
import tax.Tax
import comparison.ComparatorUtil
import tax.TaxConfig
import tax.TaxUtil
import com.google.gson.Gson
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Collections
import java.util.Locale

/**
 * Holds no mutable state; its only field is the Gson instance used by toRedemptionJson.
 */
object OrderFactory {

    /**
     * One Gson instance is reused for every toRedemptionJson call rather than being built per
     * call.
     */
    private val gson = Gson()

    /**
     * Reconciles each bill's single method with its methods list. An enabled method with a
     * clientId is appended to methods unless an entry with the same clientId is already there.
     * Otherwise, when the list holds exactly one enabled entry with a clientId, that entry becomes
     * the bill's method and its type is copied to the bill. With zero, or two or more, such
     * entries the bill is left as it is. A null pack or an empty payments list does nothing.
     */
    fun mergePaymentMethods(orderPack: OrderPack?) {
        val payments = orderPack?.payments
        // isNullOrEmpty smart-casts payments to non-null for the loop below.
        if (payments.isNullOrEmpty()) {
            return
        }
        payments.forEach { orderBill ->
            val orderPayment = orderBill.method
            var methods = orderBill.methods
            // Creates and attaches the list, so every bill ends with a non-null methods list even
            // when nothing is added to it.
            if (methods == null) {
                methods = arrayListOf()
                orderBill.methods = methods
            }

            if (orderPayment?.clientId != null && orderPayment.enabled) {
                // Acts as continue: an empty list needs no duplicate check, so the method is added
                // and the next bill is processed.
                if (methods.isEmpty()) {
                    methods.add(orderPayment)
                    return@forEach
                }

                // Duplicates are decided by clientId only; a different object with the same
                // clientId counts as already present.
                val findMethod = methods.find {
                    it.clientId == orderPayment.clientId
                }

                if (findMethod == null) {
                    methods.add(orderPayment)
                }
            } else {
                if (methods.isNotEmpty()) {
                    val enabledMethods = methods.filter {
                        it.enabled && it.clientId != null
                    }

                    // Example: methods [A enabled with id, B disabled] gives one match, so A
                    // becomes the bill's method. [A, C], both enabled with ids, gives two matches
                    // and changes nothing.
                    if (enabledMethods.size == 1) {
                        orderBill.method = enabledMethods[0]
                        orderBill.type = enabledMethods[0].type
                    }
                }
            }
        }
    }

    /**
     * Builds a non-pending order paid by one bill covering every merged cart line, and returns
     * null when the cart is null. The bill is a PaymentDetails with the given type, invoice and
     * reference number and four zero amounts. It is placed in a fresh PaymentSession's list and
     * passed to generateOrder together with the redeemed money.
     */
    @JvmStatic
    fun createPaymentOrder(shopSettings: ShopSettings?, cashierName: String?, paymentType: OrderPaymentType, taxConfig: TaxConfig?, stagingCart: StagingCart?, receiptNumber: Int, taxInvoice: Invoice?, referenceNumber: String?, moneyRedeemed: BigDecimal): Order? {
        // Used here only for the null check and as the bill's line list. generateOrder collects
        // the lines again from its own StagingCart with the same merge keys, so the bill lines
        // find their order rows by clientId.
        val items = collectCartItems(stagingCart)
        if (items == null) {
            return null
        }
        val session = PaymentSession()
        val paymentDetails = PaymentDetails(
            items,
            paymentType,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            taxInvoice,
            referenceNumber, null, null)
        session.payments.add(paymentDetails)
        return generateOrder(shopSettings, cashierName, taxConfig, stagingCart, receiptNumber, session.payments, false, moneyRedeemed)
    }

    /**
     * Turns a StagingCart into a complete Order, and returns null only for a null cart. The stages
     * run in a fixed order because each reads what earlier ones wrote to each OrderItem2.
     * Percentage and then price discounts set discountValue and discountedNominal, and redemption
     * sets redeemValue. The tax and service-charge block sets includedTax, includedTaxOrigin and
     * the service fee fields. Extra fees then set extraFee, added taxes set addedTax, and the bill
     * loop sums shares of all of these. isPendingOrder marks the order and its bills as still
     * paying.
     */
    @JvmStatic
    fun generateOrder(
        shopSettings: ShopSettings?,
        cashierName: String?,
        taxConfig: TaxConfig?,
        stagingCart: StagingCart?,
        receiptNumber: Int,
        mPaymentList: List<PaymentDetails>?,
        isPendingOrder: Boolean = false,
        moneyRedeemed: BigDecimal = BigDecimal.ZERO,
        remoteRewardData: MemberRewardData? = null
    ): Order? {
        if (stagingCart == null) {
            return null
        }

        val order = Order()
        order.cashierName = cashierName
        order.uid = UserSession.userId()
        order.deviceId = UserSession.deviceId()
        order.appType = UserSession.appType().id
        order.orderPack = OrderPack()
        order.moneyRounding = BigDecimal.ZERO
        order.moneyPayable = BigDecimal.ZERO
        // An unsaved cart leaves cartCid empty, so only a saved cart is linked by its clientId.
        order.cartCid = if (stagingCart.isSaved) stagingCart.clientId else ""
        order.status =
            if (isPendingOrder) OrderStatus.ORDER_STATUS_PAYING.id
            else OrderStatus.ORDER_STATUS_DEFAULT.id

        // The later recalculate() call and every read of discounts, dine type and details go
        // through this new instance, not through stagingCart. Extra fees are read from stagingCart
        // itself.
        val newStagingCart = StagingCart(stagingCart)
        // This returns null only for a null cart, which cannot reach this point after the check
        // above; the logs only record the cart id and the line count.
        val itemList = collectCartItems(newStagingCart)
        if (itemList == null) {
            val debugLog = "generateOrder mStagingCart id ${newStagingCart.clientId} cartItemList null"
            Logger3.d(debugLog)
        } else {
            val debugLog = "generateOrder mStagingCart id ${newStagingCart.clientId} cartItemList ${itemList.size}"
            Logger3.d(debugLog)
        }
        // Running base for the order. It starts as the sum of every row's moneyNominal, then
        // percentage discounts and each price discount are taken off, so each price discount is
        // spread over what is left after all earlier discounts.
        var originOrderMoney = BigDecimal.ZERO

        order.orderPack.items = arrayListOf()
        // Maps a cart line's clientId to its order row; both the discount pass and the bill loop
        // use it to find the row for a cart line.
        val orderItemMap = hashMapOf<String, OrderItem2>()
        // Each merged line becomes one OrderItem2 built with the member reward data, and its
        // moneyNominal is added to the base.
        itemList!!.forEach {
            val orderItem = OrderItem2(it, remoteRewardData)
            orderItemMap[it.clientId] = orderItem
            order.orderPack.items.add(orderItem)
            originOrderMoney = MoneyMath.add(originOrderMoney, orderItem.moneyNominal)
        }

        // 计算折扣逻辑
        val discountMap = hashMapOf<String?, Discount>()
        // Collects only discounts that were applied by at least one usage; these become
        // orderPack.discounts, so cart discounts that never apply are left out.
        val appliedDiscountSet = hashSetOf<Discount>()
        // Recalculated before its discount lists are read, so those lists reflect the current cart
        // lines.
        newStagingCart.recalculate()
        newStagingCart.discounts?.let { cartDiscounts ->
            cartDiscounts.forEach { cartDiscount ->
                discountMap[cartDiscount.clientId] = Discount(cartDiscount)
            }
            // Percentage discounts are applied per cart line, in the order of that line's usages.
            // Inactive usages, and usages whose discount id is not among the cart's discounts, are
            // skipped.
            itemList.forEach { cartItem ->
                // 关联到 OrderItem
                val orderItem = orderItemMap[cartItem.clientId]
                cartItem.percentageDiscountUsages?.let { usages ->
                    usages.forEach {
                        if (it.isActive) {
                            val currentDiscount = discountMap[it.cartDiscountId]
                            if (currentDiscount != null) {
                                appliedDiscountSet.add(currentDiscount)
                                val discountItem = DiscountItem(orderItem, currentDiscount)
                                if (currentDiscount.itemDiscounts == null) {
                                    currentDiscount.itemDiscounts = arrayListOf()
                                }
                                currentDiscount.itemDiscounts.add(discountItem)


                                // Each percentage compounds on the price left by the previous one.
                                // Example: a row with moneyNominal 100 and discountedNominal 100,
                                // given 10% then 20%, goes 100 → 90 → 72, so discountValue becomes
                                // 100 − 72 = 28, not 30.
                                val discountPriceKeepTwoDecimal = orderItem!!.discountedNominal.multiply(BigDecimal.ONE.subtract(currentDiscount.value.multiply(BigDecimal.valueOf(0.01))))
                                orderItem.discountedNominal = discountPriceKeepTwoDecimal
                                orderItem.discountValue = orderItem.moneyNominal.subtract(discountPriceKeepTwoDecimal)
                            }
                        }
                    }
                    // Takes the row's whole discountValue off the base once per line that has a
                    // usage list, after all of its usages are applied.
                    originOrderMoney = MoneyMath.subtract(originOrderMoney, orderItem!!.discountValue)
                }
            }

            // 把价格折扣应用到每个商品上
            newStagingCart.priceDiscountUsageList?.forEach {
                // A price discount applies only when its usage is active and it is one of the
                // cart's discounts. Its full value is added to orderPack.discountTotal even when
                // the rows cannot absorb all of it.
                if (it.isActive && discountMap[it.cartDiscountId] != null) {
                    val currentDiscount = discountMap[it.cartDiscountId]!!
                    order.orderPack.discountTotal = order.orderPack.discountTotal.add(currentDiscount.value)
                    appliedDiscountSet.add(currentDiscount)
                    // The share of the remaining order money that this discount takes. It is zero
                    // when nothing is left, which gives every row but the last a zero share.
                    val priceDiscountPercent = if (originOrderMoney.compareTo(BigDecimal.ZERO) != 0) {
                        MoneyMath.divide(currentDiscount.value, originOrderMoney)
                    } else {
                        BigDecimal.ZERO
                    }
                    var usedDiscountValueTotal = BigDecimal.ZERO
                    order.orderPack.items.forEach { orderItem ->
                        if (currentDiscount.itemDiscounts == null) {
                            currentDiscount.itemDiscounts = arrayListOf()
                        }
                        // The last row gets whatever the other rows did not take, so rounding in
                        // the proportional shares cannot make the total differ from the discount
                        // value. Example: a discount of 10 on rows left at 30 and 70 gives a share
                        // of 0.1, so the first row takes 3 and the last takes 10 − 3 = 7.
                        val discountValueV = if (order.orderPack.items.indexOf(orderItem) == order.orderPack.items.lastIndex) {
                            MoneyMath.subtract(currentDiscount.value, usedDiscountValueTotal)
                        } else {
                            val currentValue = MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue)
                            MoneyMath.multiply(currentValue, priceDiscountPercent)
                        }
                        usedDiscountValueTotal = MoneyMath.add(usedDiscountValueTotal, discountValueV)
                        val lastDiscountValue = MoneyMath.add(orderItem.discountValue, discountValueV)
                        // A row never goes below zero. If the new share would bring discountValue
                        // to or past moneyNominal, the row records only what it had left, and
                        // discountValue is set to moneyNominal.
                        val discountItem = if (orderItem.moneyNominal.compareTo(lastDiscountValue) <= 0) {
                            val afterDiscountValue = MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue)
                            val newItem = DiscountItem(orderItem, currentDiscount, afterDiscountValue)
                            orderItem.discountValue = orderItem.moneyNominal
                            newItem
                        } else {
                            val newItem = DiscountItem(orderItem, currentDiscount, discountValueV)
                            orderItem.discountValue = lastDiscountValue
                            newItem
                        }
                        currentDiscount.itemDiscounts.add(discountItem)
                        // Keeps discountedNominal consistent with discountValue, because the
                        // redemption step reads discountedNominal.
                        orderItem.discountedNominal = orderItem.moneyNominal.subtract(orderItem.discountValue)
                    }

                    // Any later price discount is spread over what is left after this one.
                    originOrderMoney = MoneyMath.subtract(originOrderMoney, currentDiscount.value)
                }
            }
            // When no discount applied, orderPack.discounts is not set here.
            if (appliedDiscountSet.isNotEmpty()) {
                order.orderPack.discounts = ArrayList(appliedDiscountSet)
            }
        }

        // 积分使用
        if (moneyRedeemed > BigDecimal.ZERO) {
            var rewardOrderItemTotal = BigDecimal.ZERO
            // Redeemed money is spread over rows whose unRewardingQuantity is 0, in proportion to
            // their discounted price. Example: eligible rows at 40 and 60 with 10 redeemed get
            // redeemValue 4 and 6. Other rows keep their current redeemValue.
            val allRewardOrderItems = order.orderPack.items.filter {
                it.unRewardingQuantity == 0
            }
            allRewardOrderItems.forEach {
                rewardOrderItemTotal = MoneyMath.add(rewardOrderItemTotal, it.discountedNominal)
            }
            order.orderPack.items.forEach {
                if (it.unRewardingQuantity == 0) {
                    val rewardItemPrice = it.discountedNominal
                    val hasRewardItemTotal = MoneyMath.multiply(rewardItemPrice, moneyRedeemed)
                    it.redeemValue = MoneyMath.divide(hasRewardItemTotal, rewardOrderItemTotal)
                }
            }

        }

        // The taxes list starts empty. The included-tax, service-charge and added-tax blocks
        // append their OrderTax entries to it in that order.
        order.orderPack.taxes = arrayListOf()
        val extraFeeList = stagingCart.extraFeeList

        // The extra-fee percentages are summed once, so every row uses the total of all fees.
        // Example: fees of 5 and 3 percent give 8, and totalExtraFeePercentDecimal is 0.08.
        var totalExtraFeePercent: BigDecimal = BigDecimal.ZERO
        for (extraFee in extraFeeList) {
            totalExtraFeePercent = MoneyMath.add(totalExtraFeePercent, extraFee.percent)
        }
        val totalExtraFeePercentDecimal = MoneyMath.multiply(totalExtraFeePercent, BigDecimal.valueOf(0.01))
        // True only when an active service charge is added on top of prices. It stays false when
        // the charge is included in prices or when no service charge applies. Later it decides
        // which service fee field counts and which formula computeAmountDue uses.
        var isPriceAdd = false
        // The service-charge path runs only for an active service charge on a dine-in cart.
        // Otherwise only included taxes are computed, in the else branch further down.
        if (taxConfig != null &&
            taxConfig.activeTax != null &&
            taxConfig.activeTax.isActive &&
            newStagingCart.dineType == DineType.DINE_IN.id
        ) {
            // 启用的是 Service charge，加在价格上
            if (taxConfig.activeTax.priceType == TaxPriceType.PRICE_ADD) {
                val taxList = taxConfig.taxes
                // With includeTax off or no taxes in the list, each row gets only an added service
                // fee, in the else branch below.
                if (taxConfig.includeTax && taxList != null && taxList.isNotEmpty()) {
                    // The LinkedHashMap keeps taxes in the order they are first met, which is the
                    // order in which their OrderTax entries are added.
                    val itemTaxMap = linkedMapOf<Tax, MutableList<ItemTax>>()
                    order.orderPack.items.forEach { orderItem ->
                        val itemId = orderItem.itemId
                        // 查询当前商品采用那些税
                        val usedTaxList = TaxUtil.taxesForItem(itemId, taxList)
                        // A row with no matching tax gets a service fee on its net price alone, in
                        // the else branch.
                        if (usedTaxList.isNotEmpty()) {
                            // 汇总需要用到的已经存在的税的规则
                            var taxTotalPercent = BigDecimal.ZERO
                            // The sum of all rates on this row; included tax is taken out of the
                            // net price using 100 plus this sum.
                            usedTaxList.forEach { tax ->
                                taxTotalPercent = MoneyMath.add(taxTotalPercent, tax.percent)
                            }
                            // Worked example with 7% included tax, a 10% service charge and 5%
                            // extra fees, on a row whose net price (nominal − discount − redeem)
                            // is 107. originTaxValue and originalMoney are 107 × 7 / 107 = 7, and
                            // addedServiceFee is (107 − 7) × 10% = 10. The extra fee is (100 + 10)
                            // × 5% = 5.5, and includedTax is (100 + 10 + 5.5) × 7% = 8.085.
                            usedTaxList.forEach { tax ->
                                // 每个税所占的原税金额：（原价 - 折扣 - 积分抵扣）* 税率 /（100 + 税率总和）
                                val originTaxValue = MoneyMath.quotient(
                                    MoneyMath.multiply(
                                        MoneyMath.subtract(
                                            MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue),
                                            orderItem.redeemValue),
                                        tax.percent),
                                    MoneyMath.add(BigDecimal(100), taxTotalPercent))
                                // includedTaxOrigin sums each rate's share of the tax contained in
                                // the price. includedTax, below, is the tax recomputed after the
                                // service fee and extra fees are added to the base.
                                orderItem.includedTaxOrigin = orderItem.includedTaxOrigin.add(
                                    originTaxValue
                                )
                                // 商品包含的税金总和
                                val originalMoney = MoneyMath.quotient(
                                    MoneyMath.multiply(
                                        MoneyMath.subtract(
                                            MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue),
                                            orderItem.redeemValue),
                                        taxTotalPercent),
                                    MoneyMath.add(BigDecimal(100), taxTotalPercent))
                                // add service charge
                                orderItem.addedServiceFee = orderItem.moneyNominal.subtract(
                                    orderItem.discountValue
                                ).subtract(orderItem.redeemValue).subtract(originalMoney).multiply(
                                    taxConfig.activeTax.percent
                                ).multiply(
                                    BigDecimal.valueOf(0.01)
                                )

                                // addedServiceFee above is set inside the per-tax loop but from
                                // row-level values only, so every pass writes the same value. This
                                // extra fee is charged on the base without tax plus the service
                                // fee, and is zero when no extra fee is set.
                                val extraFee4ServiceCharge = if (totalExtraFeePercentDecimal.compareTo(BigDecimal.ZERO) > 0) {
                                    // 附加费 =（原价 - 折扣 - 积分抵扣 - 包含的税 + service charge）* 附加费百分比
                                    orderItem.moneyNominal.subtract(orderItem.discountValue).subtract(
                                        orderItem.redeemValue
                                    ).subtract(
                                        originalMoney
                                    ).add(orderItem.addedServiceFee).multiply(
                                        totalExtraFeePercentDecimal
                                    )
                                } else {
                                    BigDecimal.ZERO
                                }
                                // 计算出每个税对应的金额 (原价 - 折扣 - 积分抵扣 - 包含的税 + 服务费 + 附加费) * 税点百分比
                                val includedTax = orderItem.moneyNominal.subtract(orderItem.discountValue).subtract(
                                    orderItem.redeemValue
                                ).subtract(
                                    originalMoney
                                ).add(orderItem.addedServiceFee).add(
                                    extraFee4ServiceCharge
                                ).multiply(tax.percent).multiply(
                                    BigDecimal.valueOf(0.01)
                                )
                                // 累计每个商品的包含的税
                                orderItem.includedTax = orderItem.includedTax.add(
                                    includedTax
                                )
                                // 记录每个税的包含的税金
                                var itemTaxList = itemTaxMap[tax]
                                // The first row with this tax creates its list; each later row
                                // with the same tax appends to it.
                                if (itemTaxList == null) {
                                    itemTaxList = ArrayList()
                                    itemTaxMap[tax] = itemTaxList
                                }
                                // Each ItemTax records both the recomputed tax and the plain
                                // contained share for this row and tax.
                                itemTaxList!!.add(
                                    ItemTax(orderItem, includedTax, originTaxValue)
                                )
                            }
                        } else {
                            // 不需要正常的税，添加 service charge
                            orderItem.addedServiceFee = orderItem.moneyNominal.subtract(
                                orderItem.discountValue
                            ).subtract(orderItem.redeemValue).multiply(
                                taxConfig.activeTax.percent
                            ).multiply(
                                BigDecimal.valueOf(0.01)
                            )
                        }
                    }

                    // One OrderTax per included tax, carrying every row the tax applied to.
                    itemTaxMap.forEach { (key, value) ->
                        val tax = OrderTax(key)
                        tax.itemTaxes = value
                        order.orderPack.taxes.add(tax)
                    }
                } else {
                    // 没有包含的税
                    order.orderPack.items.forEach { orderItem ->
                        // 计算价格原价为 商品价格 - 折扣 - 积分
                        // service charge = 计算后的商品原价 * service charge 百分比
                        orderItem.addedServiceFee = orderItem.moneyNominal.subtract(
                            orderItem.discountValue
                        ).subtract(orderItem.redeemValue).multiply(
                            taxConfig.activeTax.percent
                        ).multiply(
                            BigDecimal.valueOf(0.01)
                        )
                    }
                }
                // Set after both sub-branches, so isPriceAdd is true for PRICE_ADD even when there
                // were no included taxes.
                isPriceAdd = true
            } else {  // service charge 包含在价格中

                // Service charge contained in the price: it is taken out of the net price after
                // the included tax. Example with 7% tax, a 10% service charge and a net price of
                // 117.7: the included tax is 117.7 × 7 / 107 = 7.7, the base is 110, and
                // includedServiceFee is 110 × 10 / 110 = 10.
                val taxList = taxConfig.taxes
                if (taxConfig.includeTax && taxList != null && taxList.isNotEmpty()) {
                    val itemTaxMap = linkedMapOf<Tax, MutableList<ItemTax>>()
                    order.orderPack.items.forEach { orderItem ->
                        val itemId = orderItem.itemId
                        val usedTaxList = TaxUtil.taxesForItem(itemId, taxList)
                        if (usedTaxList.isNotEmpty()) {
                            // 计算本商品采用的税率总和
                            var taxTotalPercent = BigDecimal.ZERO
                            usedTaxList.forEach { tax ->
                                taxTotalPercent = MoneyMath.add(taxTotalPercent, tax.percent)
                            }
                            usedTaxList.forEach { tax ->
                                // 每个税所占的原税金额
                                val originTaxValue = MoneyMath.quotient(
                                    MoneyMath.multiply(
                                        MoneyMath.subtract(
                                            MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue),
                                            orderItem.redeemValue),
                                        tax.percent),
                                    MoneyMath.add(BigDecimal(100), taxTotalPercent))
                                orderItem.includedTaxOrigin = orderItem.includedTaxOrigin.add(
                                    originTaxValue
                                )
                                // 商品包含的税金总和
                                val originalMoney = MoneyMath.quotient(
                                    MoneyMath.multiply(
                                        MoneyMath.subtract(
                                            MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue),
                                            orderItem.redeemValue),
                                        taxTotalPercent),
                                    MoneyMath.add(BigDecimal(100), taxTotalPercent))
                                // 包含的 service charge =（原价 - 折扣 - 积分抵扣 - 包含的税）* 百分比 /（100 + 百分比）
                                orderItem.includedServiceFee = MoneyMath.multiply(
                                    MoneyMath.subtract(
                                        MoneyMath.subtract(
                                            MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue),
                                            orderItem.redeemValue
                                        ), originalMoney
                                    ), taxConfig.activeTax.percent
                                ).let {
                                    // Dividing by 100 plus the charge rate takes out the part
                                    // already inside the base instead of adding a new charge.
                                    MoneyMath.quotient(it, MoneyMath.add(BigDecimal(100), taxConfig.activeTax.percent))
                                }
                                // Here the extra fee is on the base without tax and without any
                                // service fee; it is zero when no extra fee applies.
                                val extraFee4ServiceCharge = if (totalExtraFeePercentDecimal.compareTo(BigDecimal.ZERO) > 0) {
                                    // (origin - discount - redeem - includedTaxTotal) * extraFeePercent
                                    orderItem.moneyNominal.subtract(orderItem.discountValue).subtract(
                                        orderItem.redeemValue
                                    ).subtract(originalMoney).multiply(
                                        totalExtraFeePercentDecimal
                                    )
                                } else {
                                    BigDecimal.ZERO
                                }
                                // 有附加费时 Tax = (原价 - 折扣 - 积分抵扣 - 包含的税 + 附加费) * 税率，否则为原税金额
                                val currentTaxValue = orderItem.moneyNominal.subtract(orderItem.discountValue).subtract(
                                    orderItem.redeemValue
                                ).subtract(
                                    originalMoney
                                ).let {
                                    // Without extra fees the tax is the plain contained share.
                                    // With them it is recomputed on the base plus the extra fee,
                                    // so it can exceed the share contained in the price.
                                    if (totalExtraFeePercentDecimal.compareTo(BigDecimal.ZERO) > 0) {
                                        it.add(extraFee4ServiceCharge).multiply(tax.percent).multiply(
                                            BigDecimal.valueOf(0.01)
                                        )
                                    } else {
                                        originTaxValue
                                    }
                                }
                                // 累计每个商品的包含的税
                                orderItem.includedTax = orderItem.includedTax.add(
                                    currentTaxValue
                                )
                                // 记录下每个商品的使用到的税
                                var itemTaxList = itemTaxMap[tax]
                                if (itemTaxList == null) {
                                    itemTaxList = ArrayList()
                                    itemTaxMap[tax] = itemTaxList
                                }
                                itemTaxList!!.add(
                                    ItemTax(orderItem, currentTaxValue, originTaxValue)
                                )
                            }
                        } else {
                            // A row with no tax takes the service charge out of its full net
                            // price. Example: a net price of 110 at 10% gives 110 × 10 / 110 = 10.
                            val originalMoney = MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue).let {
                                MoneyMath.subtract(it, orderItem.redeemValue)
                            }
                            // 商品没有税，只计算包含的 service charge
                            orderItem.includedServiceFee = MoneyMath.multiply(originalMoney, taxConfig.activeTax.percent).let {
                                val denominator = MoneyMath.add(BigDecimal(100), taxConfig.activeTax.percent)
                                MoneyMath.quotient(it, denominator)
                            }
                        }
                    }

                    itemTaxMap.forEach { (key, value) ->
                        val tax = OrderTax(key)
                        tax.itemTaxes = value
                        order.orderPack.taxes.add(tax)
                    }
                } else {
                    // The same extraction applies when no included taxes are configured: each
                    // row's includedServiceFee comes from its full net price.
                    order.orderPack.items.forEach { orderItem ->
                        val originalMoney = MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue)
                            .let {
                                MoneyMath.subtract(it, orderItem.redeemValue)
                            }

                        val numerator = MoneyMath.multiply(originalMoney, taxConfig.activeTax.percent)
                        val denominator = MoneyMath.add(BigDecimal(100), taxConfig.activeTax.percent)
                        orderItem.includedServiceFee = MoneyMath.quotient(numerator, denominator)
                    }
                }
                // Included service charge, so addedServiceFee is left untouched and the included
                // fee is the one that counts.
                isPriceAdd = false
            }
            // 处理服务费逻辑
            val orderTax = OrderTax(taxConfig.activeTax)
            // The service charge becomes its own OrderTax, added after the included taxes. It
            // holds one ItemTax per row, carrying the included or the added fee according to
            // isPriceAdd.
            orderTax.itemTaxes = java.util.ArrayList()
            order.orderPack.taxes.add(orderTax)
            order.orderPack.items.forEach {
                // The test is greater than or equal to zero, so rows with a zero fee are still
                // listed; only a negative fee is left out.
                if (it.includedServiceFee.compareTo(BigDecimal.ZERO) >= 0 && !isPriceAdd) {
                    orderTax.itemTaxes.add(
                        ItemTax(
                            it, it.includedServiceFee,
                            it.includedServiceFee
                        )
                    )
                }

                if (it.addedServiceFee.compareTo(BigDecimal.ZERO) >= 0 && isPriceAdd) {
                    orderTax.itemTaxes.add(
                        ItemTax(
                            it, it.addedServiceFee,
                            it.addedServiceFee
                        )
                    )
                }
            }
        } else {
            // No active dine-in service charge: only included taxes are computed, with the
            // formulas above but no service fee in the base, and isPriceAdd stays false.
            val taxList = taxConfig?.taxes
            // A null taxConfig fails this check, so no taxes are added at all.
            if (taxConfig?.includeTax == true && taxList != null && taxList.isNotEmpty()) {
                val itemTaxMap = linkedMapOf<Tax, MutableList<ItemTax>>()
                order.orderPack.items.forEach { orderItem ->
                    val itemId = orderItem.itemId
                    // 根据当前商品的税配置查询当前商品采用的税
                    val usedTaxList = TaxUtil.taxesForItem(itemId, taxList)
                    if (usedTaxList.isNotEmpty()) {
                        // 累加当前商品所采用的所有税的百分比
                        var taxTotalPercent = BigDecimal.ZERO
                        usedTaxList.forEach { tax ->
                            taxTotalPercent = MoneyMath.add(taxTotalPercent, tax.percent)
                        }
                        usedTaxList.forEach { tax ->
                            // 每个税所占的原税金额
                            val originTaxValue = MoneyMath.quotient(
                                MoneyMath.multiply(
                                    MoneyMath.subtract(
                                        MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue),
                                        orderItem.redeemValue),
                                    tax.percent),
                                MoneyMath.add(BigDecimal(100), taxTotalPercent))
                            // 累加当前商品的商品总税金
                            orderItem.includedTaxOrigin = orderItem.includedTaxOrigin.add(
                                originTaxValue
                            )
                            // 商品包含的税金总和
                            val originalMoney = MoneyMath.quotient(
                                MoneyMath.multiply(
                                    MoneyMath.subtract(
                                        MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue),
                                        orderItem.redeemValue),
                                    taxTotalPercent),
                                MoneyMath.add(BigDecimal(100), taxTotalPercent))

                            // Example with 7% tax, a 5% extra fee and a net price of 107: the base
                            // is 100, the extra fee is 5, and the tax is (100 + 5) × 7% = 7.35.
                            // With no extra fee the tax stays at 7.
                            val extraFee4ServiceCharge = if (totalExtraFeePercentDecimal.compareTo(BigDecimal.ZERO) > 0) {
                                // 附加费 =（原价 - 折扣 - 积分抵扣 - 包含的税）* 附加费百分比
                                orderItem.moneyNominal.subtract(orderItem.discountValue).subtract(orderItem.redeemValue).subtract(originalMoney).multiply(
                                    totalExtraFeePercentDecimal
                                )
                            } else {
                                BigDecimal.ZERO
                            }
                            // 有附加费时税金 =（商品价格 - 折扣 - 积分抵扣 - 包含的税 + 附加费）* 税率，否则为原税金额
                            val currentTaxValue = orderItem.moneyNominal.subtract(orderItem.discountValue).subtract(orderItem.redeemValue).subtract(
                                originalMoney
                            ).let {
                                if (totalExtraFeePercentDecimal.compareTo(BigDecimal.ZERO) > 0) it.add(
                                    extraFee4ServiceCharge
                                ).multiply(tax.percent).multiply(
                                    BigDecimal.valueOf(0.01)
                                )
                                else originTaxValue
                            }
                            orderItem.includedTax = orderItem.includedTax.add(
                                currentTaxValue
                            )
                            var itemTaxList = itemTaxMap[tax]
                            if (itemTaxList == null) {
                                itemTaxList = ArrayList()
                                itemTaxMap[tax] = itemTaxList
                            }
                            itemTaxList.add(ItemTax(orderItem, currentTaxValue, originTaxValue))
                        }
                    }
                }

                for (entry in itemTaxMap) {
                    val orderTax = OrderTax(entry.key)
                    orderTax.itemTaxes = entry.value
                    order.orderPack.taxes.add(orderTax)
                }
            }
        }

        // 设定 extra Fee
        if (taxConfig != null) {
            // Extra fees are recorded only when a tax config exists. With a config but no positive
            // total the list stays empty. For each fee and row, the fee is (net −
            // includedTaxOrigin + addedServiceFee) × fee percent, and only the PRICE_ADD path
            // writes addedServiceFee.
            order.orderPack.extraFees = arrayListOf()
            if (totalExtraFeePercentDecimal.compareTo(BigDecimal.ZERO) > 0) {
                extraFeeList.forEach { fee ->
                    val orderExtraFee = ExtraFee(fee)
                    orderExtraFee.value = BigDecimal.ZERO
                    order.orderPack.items.forEach { orderItem ->
                        // extraFee =（原价 - 折扣 - 积分抵扣 - 包含的税 + 加上的 service charge）* extraFee.percent
                        val extraFee = MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue).let {
                            MoneyMath.subtract(it, orderItem.redeemValue)
                        }.let {
                            MoneyMath.subtract(it, orderItem.includedTaxOrigin)
                        }.let {
                            MoneyMath.add(it, orderItem.addedServiceFee)
                        }.let {
                            MoneyMath.multiply(it, fee.percent)
                        }.let {
                            MoneyMath.multiply(it, BigDecimal.valueOf(0.01))
                        }
                        // The row's extraFee accumulates over all fees, so it holds the total that
                        // the added-tax step and the bills read. Example: a base of 110 with fees
                        // of 5% and 3% gives 5.5 + 3.3 = 8.8. orderExtraFee.value holds this one
                        // fee summed over all rows.
                        orderItem.extraFee = orderItem.extraFee.add(extraFee)
                        orderExtraFee.value = MoneyMath.add(orderExtraFee.value, extraFee)
                    }
                    order.orderPack.extraFees.add(orderExtraFee)
                }
            }
        }

        // 计算附加的税
        if (taxConfig?.includeTax == true && taxConfig.serviceCharges != null && taxConfig.serviceCharges.isNotEmpty()) {
            // Added taxes from serviceCharges are charged on top of the price, and only when
            // includeTax is set and serviceCharges is non-empty. The base is the net price less
            // the tax contained under taxConfig.taxes, plus addedServiceFee when isPriceAdd, plus
            // the row's extraFee when extra fees apply. Example: a base of 100 with an added
            // service fee of 10, an extra fee of 5.5 and a 6% rate gives 115.5 × 6% = 6.93.
            val itemTaxMap = linkedMapOf<Tax, MutableList<ItemTax>>()
            order.orderPack.items.forEach { orderItem ->
                val itemId = orderItem.itemId
                // A row gets added taxes only if it matches at least one serviceCharges entry;
                // rows that don't match keep addedTax unchanged.
                val usedTaxList = TaxUtil.taxesForItem(itemId, taxConfig.serviceCharges)
                if (usedTaxList.isNotEmpty()) {
                    val usedTaxList2 = TaxUtil.taxesForItem(itemId, taxConfig.taxes)
                    var totalTaxPercent = BigDecimal.ZERO
                    usedTaxList2.forEach { tax ->
                        totalTaxPercent = MoneyMath.add(totalTaxPercent, tax.percent)
                    }
                    usedTaxList.forEach { tax ->
                        val originalMoney = if (totalTaxPercent.compareTo(BigDecimal.ZERO) > 0) {
                            MoneyMath.subtract(
                                MoneyMath.subtract(orderItem.moneyNominal, orderItem.discountValue),
                                orderItem.redeemValue
                            ).let {
                                MoneyMath.multiply(it, totalTaxPercent)
                            }.let {
                                MoneyMath.quotient(
                                    it,
                                    MoneyMath.add(
                                        BigDecimal.valueOf(100.toLong()), totalTaxPercent
                                    )
                                )
                            }
                        } else {
                            BigDecimal.ZERO
                        }
                        val currentTaxValue = orderItem.moneyNominal.subtract(orderItem.discountValue).subtract(orderItem.redeemValue).subtract(
                            originalMoney
                        ).add(
                            if (isPriceAdd) orderItem.addedServiceFee else BigDecimal.ZERO
                        ).add(
                            if (totalExtraFeePercentDecimal.compareTo(BigDecimal.ZERO) > 0) orderItem.extraFee else BigDecimal.ZERO
                        ).multiply(tax.percent).multiply(
                            BigDecimal.valueOf(0.01)
                        )
                        // Both amounts in this ItemTax are the same value, since an added tax has
                        // no contained share.
                        val itemTax = ItemTax(orderItem, currentTaxValue, currentTaxValue)
                        orderItem.addedTax = orderItem.addedTax.add(
                            currentTaxValue
                        )
                        var itemTaxList = itemTaxMap[tax]
                        if (itemTaxList == null) {
                            itemTaxList = ArrayList()
                            itemTaxMap[tax] = itemTaxList
                        }
                        itemTaxList.add(itemTax)
                    }
                }
            }

            itemTaxMap.forEach { (key, value) ->
                val orderTax = OrderTax(key)
                orderTax.itemTaxes = value
                order.orderPack.taxes.add(orderTax)
            }
        }

        // Total extra fee across all rows. After the bill loop it is compared with what the bills
        // cover, to scale each ExtraFee's value.
        var totalOrderExtraFee = BigDecimal.ZERO
        order.orderPack.items.forEach { it: OrderItem2 ->
            totalOrderExtraFee = MoneyMath.add(totalOrderExtraFee, it.extraFee)
        }

        order.orderPack.payments = arrayListOf()
        var sumTotalExtraFee = BigDecimal.ZERO

        // One OrderBill per PaymentDetails, with receipt numbers running on from receiptNumber by
        // index.
        mPaymentList?.forEachIndexed { index, paymentDetails ->
            val containAirPay = paymentDetails.splitPayments?.let {
                var result = false
                it.forEach { split ->
                    if (isAirpayPayment(split.paymentType.id)) {
                        result = true
                    }
                }
                result
            } ?: isAirpayPayment(paymentDetails.paymentType.id)
            val payment = OrderBill(receiptNumber + index, containAirPay)
            // More than one split makes the bill type MULTIPLE_METHOD; a single split keeps the
            // bill's own payment type.
            val orderBillType = if (paymentDetails.splitPayments != null && paymentDetails.splitPayments.size > 1) {
                OrderPaymentType.MULTIPLE_METHOD
            } else {
                paymentDetails.paymentType
            }
            payment.type = orderBillType.id
            payment.sequence = index
            payment.moneyCollected = paymentDetails.moneyCollected
            payment.moneyTips = paymentDetails.moneyTips
            // Links the bill to the order through the order's clientId.
            payment.sourceOrderId = order.clientId
            payment.items = java.util.ArrayList()

            // These reward totals mirror the bill sums below, but count only rows with
            // unRewardingQuantity 0, and only when the cart has reward points. They produce
            // moneyGrandTotal, the amount used as moneyToReward.
            var totalRewardOrderBillAmount = BigDecimal.ZERO
            var totalRewardServiceFee = BigDecimal.ZERO
            var totalRewardTaxFee = BigDecimal.ZERO
            var totalRewardDiscount = BigDecimal.ZERO
            var totalRewardIncludeTaxSource = BigDecimal.ZERO
            var totalRewardAddedServiceFee = BigDecimal.ZERO
            var totalRewardAddedTax = BigDecimal.ZERO
            var totalRewardExtraFee = BigDecimal.ZERO
            // Bill lines are matched to order rows by clientId; a line with no matching row adds
            // nothing to the bill.
            val itemList = paymentDetails.items
            itemList.forEach { cartItem ->
                val orderItem = orderItemMap[cartItem.clientId]
                if (orderItem != null) {
                    // The fraction of the row that this bill covers. Example: a row of quantity 4
                    // with a bill line of 1 gives 0.25, so the bill takes a quarter of every
                    // amount on the row.
                    val partItemSplitPercent = MoneyMath.divide(
                        BigDecimal(
                            cartItem.quantity
                        ),
                        BigDecimal(orderItem.quantity)
                    )
                    val billItem = OrderItem(orderItem)
                    billItem.quantity = cartItem.quantity
                    payment.items.add(billItem)
                    // The bill fields hold these row sums. moneyTotal gets the nominal price,
                    // moneySubtotal the discount, moneyTax the included service fee and
                    // moneyDiscount the added service fee. moneyService gets the included tax,
                    // moneyItemTotal the contained tax share, moneyDiscountTotal the added tax and
                    // moneyTaxTotal the extra fee. computeAmountDue relies on this mapping.
                    payment.moneyTotal = MoneyMath.add(
                        payment.moneyTotal, MoneyMath.multiply(orderItem.moneyNominal, partItemSplitPercent)
                    )
                    payment.moneySubtotal = MoneyMath.add(
                        payment.moneySubtotal,
                        MoneyMath.multiply(orderItem.discountValue, partItemSplitPercent)
                    )
                    payment.moneyTax = MoneyMath.add(
                        payment.moneyTax,
                        MoneyMath.multiply(orderItem.includedServiceFee, partItemSplitPercent)
                    )
                    payment.moneyDiscount = MoneyMath.add(
                        payment.moneyDiscount,
                        MoneyMath.multiply(orderItem.addedServiceFee, partItemSplitPercent)
                    )
                    payment.moneyService = MoneyMath.add(
                        payment.moneyService, MoneyMath.multiply(orderItem.includedTax, partItemSplitPercent)
                    )
                    // abs() makes the contained tax share count as positive even when a row's net
                    // price, and so its share, is negative.
                    payment.moneyItemTotal = MoneyMath.add(
                        payment.moneyItemTotal,
                        MoneyMath.multiply(orderItem.includedTaxOrigin.abs(), partItemSplitPercent)
                    )
                    payment.moneyDiscountTotal = MoneyMath.add(
                        payment.moneyDiscountTotal, MoneyMath.multiply(orderItem.addedTax, partItemSplitPercent)
                    )
                    payment.moneyTaxTotal = MoneyMath.add(
                        payment.moneyTaxTotal, MoneyMath.multiply(orderItem.extraFee, partItemSplitPercent)
                    )
                    if (orderItem.unRewardingQuantity == 0) {
                        if (stagingCart.hasRewardPoints()) {
                            totalRewardOrderBillAmount = MoneyMath.add(
                                totalRewardOrderBillAmount,
                                MoneyMath.multiply(orderItem.moneyNominal, partItemSplitPercent)
                            )

                            totalRewardDiscount = MoneyMath.add(
                                totalRewardDiscount,
                                MoneyMath.multiply(orderItem.discountValue, partItemSplitPercent)
                            )

                            totalRewardServiceFee = MoneyMath.add(
                                totalRewardServiceFee,
                                MoneyMath.multiply(orderItem.includedServiceFee, partItemSplitPercent)
                            )

                            totalRewardAddedServiceFee = MoneyMath.add(
                                totalRewardAddedServiceFee,
                                MoneyMath.multiply(orderItem.addedServiceFee, partItemSplitPercent)
                            )

                            totalRewardTaxFee = MoneyMath.add(
                                totalRewardTaxFee, MoneyMath.multiply(orderItem.includedTax, partItemSplitPercent)
                            )

                            totalRewardIncludeTaxSource = MoneyMath.add(
                                totalRewardIncludeTaxSource,
                                MoneyMath.multiply(orderItem.includedTaxOrigin.abs(), partItemSplitPercent)
                            )

                            totalRewardAddedTax = MoneyMath.add(
                                totalRewardAddedTax, MoneyMath.multiply(orderItem.addedTax, partItemSplitPercent)
                            )

                            totalRewardExtraFee = MoneyMath.add(
                                totalRewardExtraFee, MoneyMath.multiply(orderItem.extraFee, partItemSplitPercent)
                            )
                        }
                    }
                }
            }

            // Sums the extra fee covered by every bill, before formatting, for the scaling step
            // after the loop.
            sumTotalExtraFee = MoneyMath.add(sumTotalExtraFee, payment.moneyTaxTotal)
            payment.moneyTotal = MathUtil.formatMoney(payment.moneyTotal)
            payment.moneyDiscount = MathUtil.formatMoney(payment.moneyDiscount)
            payment.moneyTax = MathUtil.formatMoney(payment.moneyTax)
            payment.moneyService = MathUtil.formatMoney(payment.moneyService)
            payment.moneyItemTotal = MathUtil.formatMoney(payment.moneyItemTotal)
            payment.moneyDiscountTotal = MathUtil.formatMoney(payment.moneyDiscountTotal)
            payment.moneyTaxTotal = MathUtil.formatMoney(payment.moneyTaxTotal)
            // Missing settings fall back to "0" for both the rounding type and the interval.
            val roundingType = shopSettings?.getShopSettingValue(ShopSettingField.ROUNDING_TYPE) ?: "0"
            val roundingInterval = shopSettings?.getShopSettingValue(ShopSettingField.ROUNDING_INTERVAL) ?: "0"
            // The arguments are passed in the order computeAmountDue expects: bill nominal,
            // discount, included tax, contained tax share, added tax, added service fee and extra
            // fee, then redeemed money. The reward call passes the matching reward totals in the
            // same order.
            val finalMoneyPayable = computeAmountDue(isPriceAdd, payment.moneyTotal, payment.moneySubtotal, payment.moneyService, payment.moneyItemTotal, payment.moneyDiscountTotal, payment.moneyDiscount, payment.moneyTaxTotal, moneyRedeemed)
            val rewardMoneyPayable = computeAmountDue(isPriceAdd, totalRewardOrderBillAmount, totalRewardDiscount, totalRewardTaxFee, totalRewardIncludeTaxSource, totalRewardAddedTax, totalRewardAddedServiceFee, totalRewardExtraFee, moneyRedeemed)
            // Only cash bills are rounded by the shop rounding settings; other types are only
            // normalized. moneyRounding is the gap between the amount charged and the unrounded
            // amount, so 0.02 if 10.48 were rounded to 10.50.
            if (paymentDetails.paymentType == OrderPaymentType.PAY_CASH) {
                payment.moneyToPay = MathUtil.roundMoney(MoneyMath.normalize(finalMoneyPayable), roundingType, roundingInterval)
                payment.moneyGrandTotal = MathUtil.roundMoney(MoneyMath.normalize(rewardMoneyPayable), roundingType, roundingInterval)
                payment.moneyRounding = MoneyMath.subtract(payment.moneyToPay, finalMoneyPayable)
            } else {
                payment.moneyToPay = MoneyMath.normalize(finalMoneyPayable)
                payment.moneyGrandTotal = MoneyMath.normalize(rewardMoneyPayable)
                payment.moneyRounding = MoneyMath.subtract(payment.moneyToPay, finalMoneyPayable)
            }

            // A pending bill gets an empty receiptNumberV2, state PAY_STATE_NA here, and a single
            // paying method that carries the bill's amounts.
            if (isPendingOrder) { // 待支付订单
                payment.receiptNumberV2 = ""
                payment.setState(OrderPaymentState.PAY_STATE_NA)
                payment.status = OrderStatus.ORDER_STATUS_PAYING.id
                payment.methods = arrayListOf()
                val method = OrderPayment()
                method.referenceNumber = paymentDetails.remark
                method.type = paymentDetails.paymentType.id
                method.moneyToPay = payment.moneyToPay
                // moneyToReward is the reward amount only when the member data has both point
                // flags on; otherwise it is zero.
                method.moneyToReward = if (remoteRewardData != null && remoteRewardData.isPointEnabled && remoteRewardData.isPointRewardEnable) {
                    payment.moneyGrandTotal
                } else {
                    BigDecimal.ZERO
                }
                method.status = OrderStatus.ORDER_STATUS_PAYING.id
                method.moneyRounding = payment.moneyRounding
                method.moneyCollected = payment.moneyCollected
                method.moneyTips = payment.moneyTips
                payment.methods.add(method)
            } else {
                // Split payments replace the bill's computed moneyToPay, rounding, collected and
                // tips with sums over the splits.
                if (paymentDetails.splitPayments?.isNotEmpty() == true) {
                    payment.methods = arrayListOf()
                    payment.moneyToPay = BigDecimal.ZERO
                    payment.moneyRounding = BigDecimal.ZERO
                    payment.moneyCollected = BigDecimal.ZERO
                    payment.moneyTips = BigDecimal.ZERO
                    paymentDetails.splitPayments?.forEach {
                        val pm = OrderPayment()
                        pm.referenceNumber = it.note
                        pm.type = it.paymentType.id
                        pm.moneyToPay = it.amount
                        // Only the first split carries the reward amount, so it is not counted
                        // once per split.
                        pm.moneyToReward = if (payment.methods.isEmpty()) {
                            if (remoteRewardData != null && remoteRewardData.isPointEnabled && remoteRewardData.isPointRewardEnable) {
                                payment.moneyGrandTotal
                            } else {
                                BigDecimal.ZERO
                            }
                        } else {
                            BigDecimal.ZERO
                        }
                        // Split fields map as written: tendered goes into moneyRounding, subtotal
                        // into moneyCollected and change into moneyTips.
                        pm.moneyRounding = it.tendered
                        pm.moneyCollected = it.subtotal
                        pm.moneyTips = it.change
                        payment.methods.add(pm)

                        payment.moneyToPay = MoneyMath.add(payment.moneyToPay, pm.moneyToPay)
                        payment.moneyRounding = MoneyMath.add(payment.moneyRounding, pm.moneyRounding)
                        payment.moneyCollected = MoneyMath.add(payment.moneyCollected, pm.moneyCollected)
                        payment.moneyTips = MoneyMath.add(payment.moneyTips, pm.moneyTips)
                    }
                } else {
                    // A single payment sets both the method and a one-element methods list that
                    // holds the same object.
                    val method = OrderPayment()
                    payment.method = method
                    method.referenceNumber = paymentDetails.remark
                    method.type = paymentDetails.paymentType.id
                    method.moneyToPay = payment.moneyToPay
                    method.moneyToReward = if (remoteRewardData != null && remoteRewardData.isPointEnabled && remoteRewardData.isPointRewardEnable) {
                        payment.moneyGrandTotal
                    } else {
                        BigDecimal.ZERO
                    }
                    method.moneyRounding = payment.moneyRounding
                    method.moneyCollected = payment.moneyCollected
                    method.moneyTips = payment.moneyTips
                    payment.methods = arrayListOf()
                    payment.methods.add(method)
                }
            }

            // The order totals add each bill's amount to pay and its rounding; for split bills
            // these are the split sums.
            order.moneyPayable = MoneyMath.add(order.moneyPayable, payment.moneyToPay)
            order.moneyRounding = MoneyMath.add(order.moneyRounding, payment.moneyRounding)
            payment.setState(OrderPaymentState.PAY_PAID)

            // The invoice and the extra record, when present, are linked back to this bill and
            // order by clientId.
            val paymentInvoice = paymentDetails.order
            payment.taxInvoice = paymentInvoice
            if (paymentInvoice != null) {
                paymentInvoice.orderId = order.clientId
                paymentInvoice.orderPaymentId = payment.clientId
            }

            val paymentExtra = paymentDetails.paymentExtra
            if (paymentExtra != null) {
                paymentExtra.objectCid = payment.clientId
                paymentExtra.objectRefCid = order.clientId
                payment.orderStatusInfo = paymentExtra
                payment.printingCount = paymentExtra.printingCount
            }

            order.orderPack.payments.add(payment)
        }

        // When the bills cover only part of the rows, each ExtraFee value is scaled by covered
        // over total. Example: fees totalling 10 across rows, with bills covering 5, are each
        // halved. Scaling is skipped when either total is not positive.
        if (sumTotalExtraFee > BigDecimal.ZERO && totalOrderExtraFee > BigDecimal.ZERO) {
            order.orderPack.extraFees?.forEach {
                it.value = MoneyMath.multiply(it.value, MoneyMath.divide(sumTotalExtraFee, totalOrderExtraFee))
            }
        }

        order.orderPack.detail = OrderDetail()
        order.orderPack.detail.dineType = newStagingCart.dineType
        order.orderPack.detail.tableNumber = newStagingCart.tableNumber
        order.orderPack.detail.note = newStagingCart.note
        order.orderPack.detail.name = if (StringUtils.isEmpty(newStagingCart.name)) "" else newStagingCart.name
        order.orderPack.detail.setQueueNumber(newStagingCart.queueNumber)

        // Dine-in uses newCustomerCount when it is set, and the cart's count otherwise; toInt()
        // throws if that text is not a number. Other dine types count one customer and carry the
        // cart's provider.
        if (newStagingCart.dineType == DineType.DINE_IN.id) {
            if (StringUtils.isEmpty(newStagingCart.newCustomerCount)) {
                order.orderPack.detail.customerCount = newStagingCart.customerCount
            } else {
                order.orderPack.detail.customerCount = newStagingCart.newCustomerCount.toInt()
            }
        } else {
            order.orderPack.detail.customerCount = 1
            order.provider = newStagingCart.provider
        }
        // A saved cart with a nonzero time keeps that time as the time in; otherwise the order's
        // own clientTime is used.
        if (newStagingCart.clientTime != 0L && newStagingCart.isSaved) {
            order.orderPack.detail.timeIn = newStagingCart.clientTime
        } else {
            order.orderPack.detail.timeIn = order.clientTime
        }

        val tableSelections = newStagingCart.tables
        // A null or empty table list leaves tables null rather than an empty list.
        if (tableSelections != null && tableSelections.isNotEmpty()) {
            order.orderPack.tables = arrayListOf()
            tableSelections.forEach {
                val ts = TableSelection()
                ts.areaClientId = it.areaClientId
                ts.areaName = it.areaName
                ts.tableClientId = it.tableClientId
                ts.tableName = it.tableName
                ts.enabled = it.enabled
                order.orderPack.tables.add(ts)
            }
        } else {
            order.orderPack.tables = null
        }

        // Built last, after every field above is set, and stored in the pack.
        order.orderPack.order = Order(order)

        return order
    }


    /**
     * 生成流水号
     */
    fun receiptNumberOf(seqLogId: Int): String {
        // The non-AirPay form of formatReceiptNumber.
        return formatReceiptNumber(seqLogId, false)
    }

    /**
     * 创建ClientId
     */
    val clientId: String
        get() = UserSession.generateId()


    /**
     * 格式化流水号
     */
    @JvmStatic
    fun generateClientId(): String = UserSession.generateClientId()

    /**
     * AirPay numbers are "SP" plus the index padded to six digits. Others are the device number
     * mod 100 padded to two digits, followed by the index padded to six. Example: device 123 and
     * index 45 give "23000045", and an AirPay index 45 gives "SP000045". An index above 999999
     * makes the number longer.
     */
    @JvmStatic
    fun formatReceiptNumber(index: Int, isAirpay: Boolean): String {
        if (isAirpay) {
            return String.format(Locale.US, "SP%06d", index) //SP+六位
        }
        val prefix = UserSession.deviceNumber() % 100
        return String.format(Locale.US, "%02d%06d", prefix, index)
    }

    /**
     * Encodes points and money as PointsMoneyInfo JSON. The money is fixed to six decimals with
     * HALF_UP and written without an exponent, so 12.5 becomes "12.500000".
     */
    @JvmStatic
    fun toRedemptionJson(
        money: BigDecimal,
        pointRedeemed: Long
    ): String {
        val moneyRedeemedString = money.setScale(6, RoundingMode.HALF_UP).toPlainString()
        return gson.toJson(PointsMoneyInfo(pointRedeemed, moneyRedeemedString), PointsMoneyInfo::class.java)
    }

    /**
     * Merge key for a cart line: its clientId when it has one. Otherwise it joins the item id,
     * note, price, sorted discount signature and sorted modifier signature. A null line maps to
     * the empty key, and lines with different clientIds never share a key.
     */
    private fun cartItemKey(cartItem: CartItem?): String {
        if (cartItem == null) {
            return ""
        }
        return if (cartItem.hasClientId()) {
            cartItem.clientId
        } else {
            "${cartItem.itemId}${cartItem.note ?: ""}${cartItem.cartItemPrice.price}${discountSignature(cartItem.percentageDiscountUsages)}${cartModifierSignature(cartItem.modifierOptionList)}"
        }
    }

    /**
     * Order-insensitive signature of discount usages: sorted by lowercase cartDiscountId, then
     * each usage's signature appended. A null or empty list gives "", and the return inside let
     * exits the function.
     */
    fun discountSignature(usageList: List<DiscountUsage>?): String {
        usageList?.let {
            val sb = StringBuilder()
            it.sortedWith { first, second ->
                ComparatorUtil.compare(
                    first.cartDiscountId.lowercase(Locale.getDefault()),
                    second.cartDiscountId.lowercase(Locale.getDefault())
                )
            }.forEach {
                sb.append(it.signature)
            }
            return sb.toString()
        } ?: return ""
    }

    /**
     * 合并CartItem
     */
    fun mergeCartItems(cart: Cart?): MutableList<CartItem?>? {
        // Copies the enabled cart items, then folds lines with equal keys into the first one and
        // adds their quantities, keeping the order of first appearance. A null cart gives null.
        // Unlike collectCartItems, returned quantities are not summed and no sequence is set.
        if (cart == null) {
            return null
        }
        val result = ArrayList<CartItem?>()
        cart.items?.filter {
            it.enabled
        }?.forEach {
            result.add(CartItem(it))
        }
        val map: MutableMap<String?, CartItem?> = LinkedHashMap()
        for (item in result) {
            // 相同 key 的商品合并数量
            val signature: String = cartItemKey(item)
            // containsKey, not a null check, decides a merge.
            if (map.containsKey(signature)) {
                val item2 = map[signature]
                item2!!.quantity += item!!.quantity
            } else {
                map[signature] = item
            }
        }
        return ArrayList(map.values)
    }

    /**
     * 合并CartItem
     */
    @JvmStatic
    fun collectCartItems(stagingCart: StagingCart?): MutableList<CartItem>? {
        // A null cart gives null; otherwise the result is a list of merged copies of the enabled
        // lines.
        if (stagingCart == null) {
            return null
        }
        val result = ArrayList<CartItem>()
        // cart items: sequence 1~n
        var sequence = 1
        // Cart items are reversed before numbering, and staging items follow them. Example: items
        // [A, B] and staging [C] give B = 1, A = 2, C = 3. Disabled lines are skipped without
        // taking a number.
        stagingCart.items?.let { items ->
            items.reversed().filter {
                it.enabled
            }.forEach { item ->
                val itemCopy = CartItem(item)
                itemCopy.sequence = sequence++
                result.add(itemCopy)
            }
        }
        // staging items: sequence n+1~
        stagingCart.stagingItems?.filter {
            it.enabled
        }?.forEach { stagingItem ->
            val stagingItemCopy = CartItem(stagingItem)
            stagingItemCopy.sequence = sequence++
            result.add(stagingItemCopy)
        }

        // 合并相同的CartItems
        val map: MutableMap<String?, CartItem> = LinkedHashMap()
        // A merged line keeps the first copy's sequence and other fields, while both quantity and
        // returnedQuantity are summed.
        for (item in result) {
            // 相同 key 的商品合并数量和退货数量
            val signature: String = cartItemKey(item)
            if (map.containsKey(signature)) {
                val item2 = map[signature]
                item2!!.quantity += item.quantity
                val item3 = map[signature]
                item3!!.returnedQuantity += item.returnedQuantity
            } else {
                map[signature] = item
            }
        }
        return ArrayList(map.values)
    }

    /**
     * Amount due for a bill from its summed parts, clamped at zero. With isPriceAdd or a nonzero
     * extra fee it is nominal − discount − redeem − contained tax share + added tax + included tax
     * + added service fee + extra fee. Otherwise it is nominal − discount − redeem + added tax.
     * Example with the 107 row above: 107 − 7 + 8.085 + 10 + 5.5 = 123.585 before formatMoney.
     */
    private fun computeAmountDue(
        isPriceAdd: Boolean,
        money_total: BigDecimal,
        money_subtotal: BigDecimal,
        money_service: BigDecimal,
        money_item_total: BigDecimal,
        money_discount_total: BigDecimal,
        money_discount: BigDecimal,
        money_tax_total: BigDecimal,
        redeem: BigDecimal
    ): BigDecimal {
        // The first formula swaps the contained tax share for the recomputed included tax and adds
        // charges on top. The second leaves tax and any included service charge inside the price.
        var result = if (isPriceAdd || money_tax_total != BigDecimal.ZERO) {
            MathUtil.formatMoney(
                money_total.subtract(money_subtotal)
                    .subtract(redeem)
                    .subtract(money_item_total)
                    .add(money_discount_total).add(money_service).add(money_discount)
                    .add(money_tax_total))
        } else {
            // 非价格相加且没有附加费时，只加上 money_discount_total
            MathUtil.formatMoney(money_total.subtract(money_subtotal).subtract(redeem).add(money_discount_total))
        }
        // A negative result, such as when the redemption is larger than the bill, becomes zero.
        if (result < BigDecimal.ZERO) {
            result = BigDecimal.ZERO
        }
        return result
    }

    /**
     * Linear search over the order's bills. It returns the first bill with this clientId, or null
     * for a null order, pack or list.
     */
    fun findPaymentById(clientId: String, order: Order?): OrderBill? {
        if (order != null) {
            val paymentList = order.orderPack?.payments
            if (paymentList != null) {
                paymentList.forEach {
                    if (it.clientId == clientId) {
                        return it
                    }
                }
            }
        }
        return null
    }

    /**
     * Order-insensitive modifier key. Each entry is written as id, price and quantity joined by
     * "x", sorted case-insensitively and concatenated, so modifier m1 at price 2 with quantity 1
     * contributes "m1x2x1". A null or empty list gives "".
     */
    fun cartModifierSignature(cartModifierList: List<CartModifier>?): String {
        if (cartModifierList.isNullOrEmpty()) {
            return ""
        }
        val list = ArrayList<String>()
        cartModifierList.forEach {
            list.add(it.modOptionClientId + "x" + it.unitPrice + "x" + it.modQuantity)
        }
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER)
        return list.joinToString(separator = "") { it }
    }

    /**
     * Same key format as cartModifierSignature, applied to order ModifierOption lists.
     */
    @JvmStatic
    fun orderModifierSignature(orderModifierList: List<ModifierOption>?): String {
        if (orderModifierList.isNullOrEmpty()) {
            return ""
        }
        val modifierList = ArrayList<String>()
        orderModifierList.forEach {
            modifierList.add(it.modOptionClientId + "x" + it.unitPrice + "x" + it.modQuantity)
        }
        Collections.sort(modifierList, String.CASE_INSENSITIVE_ORDER)
        return modifierList.joinToString(separator = "") { it }
    }

    /**
     * Takes the remote receipt number or keeps the current one. A larger remote number is taken
     * unless current is below 10000 while remote is above 990000. A smaller or equal remote number
     * is taken only when current is above 990000 and remote is below 10000. Examples: 100 vs 200
     * gives 200, 500 vs 995000 gives 500, 995000 vs 20 gives 20, and 200 vs 100 gives 200.
     */
    @JvmStatic
    fun pickWithinRange(currentReceiptNo: Int, remoteReceiptNo: Int): Int {
        val isRemoteValid = if (remoteReceiptNo > currentReceiptNo) {
            (currentReceiptNo >= 10000 || remoteReceiptNo <= 990000)
        } else {
            (currentReceiptNo > 990000 && remoteReceiptNo < 10000)
        }

        return if (isRemoteValid) {
            remoteReceiptNo
        } else {
            currentReceiptNo
        }
    }

    /**
     * True for the three AirPay types, BSC and both CSB kinds; used to set the AirPay flag passed
     * to OrderBill.
     */
    fun isAirpayPayment(paymentTypeId: Int): Boolean {
        return (paymentTypeId == OrderPaymentType.PAY_AIRPAY_BSC.id
            || paymentTypeId == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id
            || paymentTypeId == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id)
    }

    /**
     * A narrower check that leaves out the static CSB type.
     */
    @JvmStatic
    fun isAirpayBscOrDynamic(paymentTypeId: Int): Boolean {
        return paymentTypeId == OrderPaymentType.PAY_AIRPAY_BSC.id
            || paymentTypeId == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id
    }
}
