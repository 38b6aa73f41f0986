/*
 * Builds the cart pair used to move the staging cart to another table. createTask wraps newTableNo
 * in an observable and maps it through buildMovedCart. That method rejects non-positive numbers
 * with a RuntimeException; otherwise it pairs a plain copy of the staging cart, as the old cart,
 * with a new cart that carries the staging items and the target table number.
 */
package app.cart

import app.order2.StringUtils
import app.task.RxTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartPair
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class ChangeTableTask(
    private val mStagingCart: StagingCart,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<CartPair>(batchExecutor, postExecutionThread) {
    /**
     * Defaults to -1, so running without setting it fails in buildMovedCart.
     */
    var newTableNo = -1

    override fun createTask(): Observable<CartPair> {
        return Observable.just(newTableNo).map { integer -> buildMovedCart(integer!!) }
    }
    @Throws(RuntimeException::class)
    private fun buildMovedCart(no: Int): CartPair {
        if (no <= 0) {
            throw RuntimeException("Can't move to table 0")
        } else {
            val oldCart = Cart(mStagingCart)
            val newCart = buildCartFromStaging(mStagingCart)
            newCart.tableNumber=no
            val carts = listOf(newCart)
            return CartPair(carts, newCart, oldCart)
        }
    }

    private fun buildCartFromStaging(stagingCart: StagingCart): Cart {
        val cart = Cart(stagingCart)
        val items = stagingCart.stagingItems
        if (items != null && !items.isEmpty()) {
            cart.cartItems.addAll(stagingCart.stagingItems)
        }
        val cartItems: List<CartItem>? = cart.cartItems
        if (cartItems != null) {
            var seq = 1
            // Sequences restart at 1 in list order, so three items get 1, 2 and 3; each item and
            // each cart modifier is tied to the new cart's clientId.
            for (item in cartItems) {
                item.cartId = cart.clientId
                item.sequence = seq++
            }
            for (modifiers in cart.cartModifiers) {
                modifiers.cartId = cart.clientId
            }
        }
        cart.totalPrice = stagingCart.totalDisplay
        val note = stagingCart.newNote
        // A pending new note wins over the existing note; the customer count is replaced only when
        // the new count string is non-empty, and toInt throws on non-numeric text.
        cart.note = if (note == null) stagingCart.note else note
        if (!StringUtils.isEmpty(stagingCart.newCustomerCount)) {
            cart.customerCount = stagingCart.newCustomerCount.toInt()
        }
        return cart
    }
}
