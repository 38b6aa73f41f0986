/*
 * Groups a session's paid items, keyed by string in insertion order, with its recorded payments
 * and pending items.
 */
package app.payment

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem

class PaymentSession(private val paidItems: MutableMap<String, CartItem> = LinkedHashMap()) {

    val payments: MutableList<PaymentDetails> = mutableListOf()

    private var pendingItems: List<CartItem> = mutableListOf()

}
