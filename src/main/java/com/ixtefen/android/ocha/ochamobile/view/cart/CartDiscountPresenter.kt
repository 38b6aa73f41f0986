/*
 * Presenter for a view that lists cart discounts. It loads the discounts through the load action
 * and passes them, or any error, to the attached view. It removes one discount through the remove
 * action, and detach cancels both actions.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import android.text.TextUtils
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import app.presenter.BasePresenter
import rx.Subscriber
import app.cart.LoadCartItemsAction
import app.cart.RemoveDiscountCartAction

class CartDiscountPresenter(view: CartItemsView) : BasePresenter<CartItemsView>(view) {
    lateinit var mLoadCartDiscountTask: LoadCartItemsAction

    lateinit var mRemoveDiscountFromCartUsecase: RemoveDiscountCartAction

    fun loadCartDiscounts(cartId: String) {
        // An empty or null id returns before any load starts.
        if (TextUtils.isEmpty(cartId)) return
        mLoadCartDiscountTask.executeWith(object : Subscriber<List<CartDiscount>>() {
            override fun onNext(discounts: List<CartDiscount>) {
                getView()?.showItems(discounts)
            }

            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                getView()?.showError(e)
            }
        })
    }

    override fun detach() {
        super.detach()
        mLoadCartDiscountTask.unsubscribe()
        mRemoveDiscountFromCartUsecase.unsubscribe()
    }

    fun removeCartDiscount(cartDiscount: CartDiscount) {
        // A null view makes this comparison null, not false, so removal still runs; only a view
        // reporting not attached stops it.
        if (getView()?.isAttached == false) {
            return
        }
        mRemoveDiscountFromCartUsecase.setDiscountUsage(cartDiscount)
        mRemoveDiscountFromCartUsecase.execute()
    }
}
