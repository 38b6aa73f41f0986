/*
 * Pairs a domain tax with the amount one bill owes for it and whether it is price-included;
 * sorting then orders entries by the domain tax's serverId.
 */
package app.cart.state

import java.math.BigDecimal

class OrderTax : Comparable<OrderTax> {
    var tax: com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax? = null
    var amount: BigDecimal? = null
    var isIncluded: Boolean = false

    // Ensures included taxes are listed first
    override fun compareTo(other: OrderTax): Int {
        if (isIncluded) {
            if (!other.isIncluded) {
                return -1
            }
        } else {
            if (other.isIncluded) {
                return 1
            }
        }
        // Both entries must have tax set, or the !! throws.
        return tax!!.serverId.compareTo(other.tax!!.serverId)
    }
}
