/*
 * Loads a cart item and pairs it with its discounts. The search keyword is set as the cart id only
 * when it is non-empty, while sortKey is always passed as the item id. Each emitted cart item is
 * then concatMapped, in order, into a discount lookup keyed by the item and its category.
 */
package app.cart

import app.discount.model.Discount
import app.order2.StringUtils
import app.task.RxTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import discount.LoadCartDiscountTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class LoadCartWithDiscountTask(
    private val loadCartItemTask: LoadCartItemAction,
    private val loadCartDiscountTask: LoadCartDiscountTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<CartItemAndDiscountData>(
    batchExecutor, postExecutionThread
) {
    var searchKeyword: String? = null
    var sortKey:String? = null

    override fun createTask(): Observable<CartItemAndDiscountData> {
        if (!StringUtils.isEmpty(searchKeyword)) {
            loadCartItemTask.setCartId(searchKeyword)
        }
        loadCartItemTask.setItemId(sortKey)
        return loadCartItemTask.createTask()
            .concatMap { cart -> loadCartWithDiscount(cart) }
    }

    private fun loadCartWithDiscount(cart: CartItem?): Observable<CartItemAndDiscountData> {
        // A null item short-circuits to a data object with both fields null, skipping the discount
        // task.
        if (cart == null) {
            return Observable.just(CartItemAndDiscountData(null, null))
        }
        loadCartDiscountTask.setCart(cart)
        loadCartDiscountTask.setCategoryId(cart.categoryId)
        // Any discount-load error is swallowed and mapped to a null list, so the result still
        // emits with the cart item.
        return loadCartDiscountTask.createTask()
            .onErrorReturn { emptyListOnError(it) }
            .map { combineCartItems(cart, it) }
    }

    private fun emptyListOnError(e: Throwable): List<Discount>? {
        return null
    }

    private fun combineCartItems(
        cart: CartItem?,
        disocuntList: List<Discount>?
    ): CartItemAndDiscountData {
        return CartItemAndDiscountData(cart, disocuntList)
    }

}
