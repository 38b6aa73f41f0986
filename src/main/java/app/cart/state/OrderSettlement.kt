/*
 * Works out how much of an order pack belongs to one bill when the order is settled across several
 * bills. The init block does all the work, in a fixed order. It maps the bill's item quantities
 * first, because the item, discount and tax passes scale pack amounts by bill quantity over pack
 * quantity for each item. Extra fees are scaled by this bill's share of all payment money. A
 * running total collects discounts, fees, point money and taxes. Results are read from the public
 * lists and zeroTax, and settlements sort by bill sequence.
 */
package app.cart.state

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodRefundStatus
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType
import com.ixtefen.android.ocha.domain.interactor.order.model.ExtraFee
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefund
import com.ixtefen.android.ocha.domain.interactor.order.model.PointsMoneyInfo

import java.math.BigDecimal
import java.math.RoundingMode

class OrderSettlement(pack: OrderPack, mPayment: OrderBill) : Comparable<OrderSettlement> {
    /**
     * Puts tax just ahead of the current last entry, so that entry stays last, and appends when
     * the list has zero or one entries; for example, [A, B, C] plus S gives [A, B, S, C]. A null
     * list or tax is ignored.
     */
    private fun insertTaxBeforeLast(list: MutableList<OrderTax>?, tax: OrderTax?) {
        if (list == null || tax == null) {
            return
        }
        if (list.isEmpty() || list.size <= 1) {
            list.add(tax)
            return
        }
        val endItem = list.removeAt(list.size - 1)
        list.add(tax)
        list.add(endItem)
    }

    val payment: OrderBill
    /**
     * Copied from the bill once at construction and read only by compareTo, so later changes to
     * the bill's sequence do not change ordering.
     */
    private var sequence: Int

    val pricedItems: MutableList<PricedOrderItem> = ArrayList()
    val discounts: MutableList<CartTotals> = ArrayList()
    val extraFees: MutableList<ExtraFee> = ArrayList()
    val taxes: MutableList<OrderTax> = ArrayList()
    private val refunds: MutableList<OrderRefund> = ArrayList()
    private var subtotal = BigDecimal.ZERO
    private var refundTotal = BigDecimal.ZERO
    var zeroTax : OrderTax? = null
        private set

    /**
     * Starts at zero and does not include subtotal: discounts and point money are subtracted,
     * while scaled fees and tax amounts are added.
     */
    private var total = BigDecimal.ZERO

    private var member: PointsMoneyInfo? = null

    init {
        payment = mPayment
        sequence = payment.sequence

        // Bill quantities are keyed by orderItemId, and a repeated id keeps its last quantity;
        // pack quantities are keyed by clientId and looked up with the same ids.
        val billItemQtyMap = HashMap<String, Int>()
        val packItemQtyMap = HashMap<String, Int>()
        if (payment.items != null) {
            for (item in payment.items) {
                billItemQtyMap[item.orderItemId] = item.quantity
            }
        }

        // Use the bill's quantity for each item the bill lists
        if (pack.items != null) {
            for (item in pack.items) {
                val orderItem = PricedOrderItem(item)
                // Recorded before the skip below, so every pack item's quantity is available as
                // the divisor when discounts and taxes are scaled.
                packItemQtyMap[item.clientId] = item.quantity

                if (billItemQtyMap.containsKey(item.clientId)) {
                    orderItem.quantity = billItemQtyMap[item.clientId]!!
                } else if (payment.items == null || payment.items.isEmpty()) {
                    // The bill lists no items: take the quantity from the pack
                    orderItem.quantity = item.quantity
                } else {
                    // Pack items missing from a non-empty bill item list are neither priced nor
                    // added to subtotal.
                    continue
                }

                subtotal = subtotal.add(orderItem.totalPrice)
                pricedItems.add(orderItem)
            }
        }
        var discountsValue: Double
        var taxesValue: Double
        if (pack.discounts != null) {
            for (discount in pack.discounts) {
                if (discount.itemDiscounts != null) {
                    val cartTotals = CartTotals().apply { order = discount }
                    discountsValue = 0.0
                    for (itemDiscount in discount.itemDiscounts) {
                        if (billItemQtyMap.containsKey(itemDiscount.orderItemId)) {
                            // Scales the item discount by bill quantity over pack quantity: 2 of 4
                            // gives 0.5, so a 10.00 discount contributes 5.00. The pack entry must
                            // exist or the !! throws, and a pack quantity of zero gives a
                            // non-finite double that BigDecimal rejects.
                            discountsValue =
                                BigDecimal(billItemQtyMap[itemDiscount.orderItemId]!!.toDouble() / packItemQtyMap[itemDiscount.orderItemId]!!.toDouble()).toDouble()
                        } else if (payment.items == null || payment.items.isEmpty()) {
                            discountsValue = 1.0
                        } else {
                            continue
                        }

                        cartTotals.total = cartTotals.total.add(itemDiscount.discountedValue.multiply(BigDecimal(discountsValue)))

                        // Because of this reset, after the loop discountsValue is 1.0 if any item
                        // discount matched and stays 0.0 if all were skipped, which is what the
                        // check below tests.
                        discountsValue = 1.0
                    }

                    // Only add non-empty discounts
                    if (discountsValue > 0.0) {
                        total = total.subtract(cartTotals.total)
                        discounts.add(cartTotals)
                    }
                }
            }
        }

        // Always compute the total of each payment method
        // to determine how we distribute the charges load.
        // When there is more than one payment method
        // they will be charges proportional to its contribution to the bill.
        var summationTotal = BigDecimal.ZERO
        for (method in pack.payments) {
            // Net money per pack payment method (moneyToPay minus moneyRounding); the ratio below
            // uses the same net form for this bill.
            summationTotal = summationTotal.add(method.moneyToPay).subtract(method.moneyRounding)
        }

        var isChargesApplied = false
        if (pack.extraFees != null) {
            // When there are no fees, or the net sum is zero or less, fees are skipped and
            // isChargesApplied stays false; this also avoids dividing by zero.
            if (!pack.extraFees.isEmpty() && summationTotal.compareTo(BigDecimal.ZERO) > 0) {
                val ratio =
                    payment.moneyToPay.subtract(payment.moneyRounding).divide(summationTotal, 20, RoundingMode.HALF_UP)
                pack.extraFees.forEach {
                    val nextFee = ExtraFee(it)
                    nextFee.value = nextFee.value.multiply(ratio)
                    extraFees.add(nextFee)
                    total = total.add(nextFee.value)
                }
                isChargesApplied = true
            }
        }
        if (pack.member != null && pack.member.enabled) {
            if (payment.pointPayment != null && payment.pointPayment.txnCache != null) {
                // Point money lowers total only when the pack's member is enabled and this bill
                // carries a point-payment transaction cache.
                member = payment.pointPayment.txnCache
                total = total.subtract(BigDecimal(member?.money))
            }
        }

        // Reorder the taxes
        if (pack.taxes != null) {
            if (pack.taxes.isNotEmpty()) {
                val orderTaxes = ArrayList<OrderTax>()

                var serviceChargeExists = false
                var serviceChargeIncludedExists = false

                // Check for a service charge, and whether it is added on top of the price
                for (realOt in pack.taxes) {
                    if (realOt.taxType == TaxType.TAX_SERVICE_CHARGE.id) {
                        serviceChargeExists = true
                        if (realOt.priceType == TaxPriceType.PRICE_ADD.id) {
                            serviceChargeIncludedExists = true
                        }
                    }
                }

                for (realOt in pack.taxes) {
                    // A tax without item breakdowns is skipped completely and never sets zeroTax.
                    if (realOt.itemTaxes == null) {
                        continue
                    }

                    val isIncluded = realOt.priceType == TaxPriceType.PRICE_INCLUDED.id
                    val isServiceCharge = realOt.taxType == TaxType.TAX_SERVICE_CHARGE.id
                    var taxTotal = BigDecimal.ZERO
                    var taxTotalOriginal = BigDecimal.ZERO
                    var taxApplies = false
                    for (itemTax in realOt.itemTaxes) {
                        if (billItemQtyMap.containsKey(itemTax.orderItemId)) {
                            // Uses the same bill-over-pack ratio as the discounts; taxedValue and
                            // taxedValueOriginal are both scaled by it.
                            taxesValue =
                                BigDecimal(billItemQtyMap[itemTax.orderItemId]!!.toDouble() / packItemQtyMap[itemTax.orderItemId]!!.toDouble()).toDouble()
                        } else if (payment.items == null || payment.items.isEmpty()) {
                            taxesValue = 1.0
                        } else {
                            continue
                        }

                        taxTotal = taxTotal.add(itemTax.taxedValue.multiply(BigDecimal(taxesValue)))
                        taxTotalOriginal =
                            taxTotalOriginal.add(itemTax.taxedValueOriginal.multiply(BigDecimal(taxesValue)))
                        taxesValue = 1.0
                        taxApplies = true
                    }

                    if (!taxApplies) {
                        // No bill item carries this tax, so both totals are still zero. A tax
                        // whose isServiceCharge is set leaves a zero-amount entry in zeroTax, and
                        // if several qualify, the last one wins.
                        if (realOt.isServiceCharge && taxTotal.compareTo(BigDecimal.ZERO) == 0 && taxTotalOriginal.compareTo(
                                BigDecimal.ZERO
                            ) == 0
                        ) {
                            zeroTax = OrderTax()
                            zeroTax!!.tax = realOt
                            zeroTax!!.amount = BigDecimal.ZERO
                        }
                        continue
                    }

                    if (isIncluded) {
                        val includedTax = OrderTax()
                        includedTax.tax = realOt
                        includedTax.isIncluded = true

                        // Split a non-service-charge included tax into a negated original part and an applied part
                        // when an added service charge exists or extra fees were applied
                        if (isServiceCharge || (!serviceChargeExists || !serviceChargeIncludedExists) && !isChargesApplied) {
                            includedTax.amount = taxTotalOriginal
                            if (isServiceCharge) {
                                insertTaxBeforeLast(orderTaxes, includedTax)
                            } else {
                                orderTaxes.add(includedTax)
                            }
                        } else {
                            // The split changes total by taxTotal minus taxTotalOriginal; for
                            // example, an original 7.00 and a scaled 7.50 raise total by 0.50.
                            includedTax.amount = taxTotalOriginal.negate()
                            orderTaxes.add(includedTax)
                            total = total.subtract(taxTotalOriginal)

                            val includedTaxOtherPart = OrderTax()
                            includedTaxOtherPart.tax = realOt
                            includedTaxOtherPart.isIncluded = false
                            includedTaxOtherPart.amount = taxTotal
                            total = total.add(taxTotal)
                            orderTaxes.add(includedTaxOtherPart)
                        }
                    } else {
                        val excludedTax = OrderTax()
                        excludedTax.tax = realOt
                        excludedTax.isIncluded = false
                        excludedTax.amount = taxTotal
                        total = total.add(taxTotal)
                        if (isServiceCharge) {
                            insertTaxBeforeLast(orderTaxes, excludedTax)
                        } else {
                            orderTaxes.add(excludedTax)
                        }
                    }
                }

                // Sorting by OrderTax.compareTo decides the final order, so positions from
                // insertTaxBeforeLast survive only among entries that compare equal.
                orderTaxes.sort()
                taxes.addAll(orderTaxes)
            }
        }

        if (pack.refunds != null) {
            for (refund in pack.refunds) {
                // Only succeeded refunds against this bill's clientId are kept and summed into
                // refundTotal.
                if (refund.paymentId == payment.clientId
                    && refund.status == OrderPaymentMethodRefundStatus.STATUS_SUCCEEDED.id
                ) {
                    refunds.add(refund)
                    refundTotal = refundTotal.add(refund.refundedValue)
                }
            }
        }
    }

    override fun compareTo(other: OrderSettlement): Int {
        // Orders by ascending sequence; the sign is right only while the difference fits in an
        // Int.
        return sequence - other.sequence
    }
}
