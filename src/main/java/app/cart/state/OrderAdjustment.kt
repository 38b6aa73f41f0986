/*
 * Holds a single order adjustment: a discount, a tax or an extra fee, whichever its constructor
 * received, while the other two stay null and cannot be reassigned from outside.
 */
package app.cart.state

import com.ixtefen.android.ocha.domain.interactor.order.model.ExtraFee

class OrderAdjustment {
    var discount: CartTotals? = null
        private set
    var extraFee: ExtraFee? = null
        private set
    var orderTax: OrderTax? = null
        private set

    constructor(discount: CartTotals) {
        this.discount = discount
    }

    constructor(orderTax: OrderTax) {
        this.orderTax = orderTax
    }

    constructor(extraFee: ExtraFee) {
        this.extraFee = extraFee
    }

}
