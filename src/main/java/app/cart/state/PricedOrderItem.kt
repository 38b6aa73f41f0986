/*
 * Wraps an OrderItem2 with a quantity that may differ from the item's own and prices it. The unit
 * price is the base unit price times the weight (or one), plus each enabled modifier's total times
 * the multiplier. For example, 50 plus one 10.00 modifier with multiplier 2, at quantity 3, gives
 * 210.
 */
package app.cart.state

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem2

import java.math.BigDecimal

class PricedOrderItem(
    val item: OrderItem2,
    var quantity: Int = item.quantity
) {

    var rawMultiplier: Int = 1

    var weight: BigDecimal? = item.weight

    /**
     * Any rawMultiplier of zero or less counts as 1.
     */
    val multiplier: Int
        get() = if (rawMultiplier <= 0) 1 else rawMultiplier

    val weightOrOne: BigDecimal
        get() = if (weight == null) BigDecimal.ONE else weight as BigDecimal

    val unitPriceWithModifier: BigDecimal
        get() {
            var unitPrice = item.itemPrice.unitPrice.multiply(weightOrOne)
            if (item.modOptionList != null) {
                for (option in item.modOptionList) {
                    if (option.enabled) {
                        unitPrice = unitPrice.add(option.totalPrice.multiply(BigDecimal(multiplier)))
                    }
                }
            }
            return unitPrice
        }

    val totalPrice: BigDecimal
        get() = unitPriceWithModifier.multiply(BigDecimal(quantity))
}
