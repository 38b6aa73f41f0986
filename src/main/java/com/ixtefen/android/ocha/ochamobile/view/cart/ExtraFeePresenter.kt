/*
 * Presenter for the cart view that loads surcharges into CartProductsView and removes an extra
 * fee, each through its own task. Both tasks must be assigned before loadSurcharges,
 * removeExtraFee or detach run, because reading an unset lateinit field throws.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import android.text.TextUtils
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee
import app.presenter.BasePresenter
import rx.Subscriber
import tax.Surcharge
import app.cart.ExtraFeeToggleTask
import app.cart.LoadCartItemsUsecase

class ExtraFeePresenter(view: CartProductsView) : BasePresenter<CartProductsView>(view) {

    lateinit var mLoadExtraFeeAppliedTask: LoadCartItemsUsecase

    lateinit var mRemoveExtraFeeFromCartUsecase: ExtraFeeToggleTask

    /**
     * Unsubscribing both tasks stops pending results from being delivered to a view that has been
     * detached.
     */
    override fun detach() {
        super.detach()
        mLoadExtraFeeAppliedTask.unsubscribe()
        mRemoveExtraFeeFromCartUsecase.unsubscribe()
    }

    fun loadSurcharges(cartId: String) {
        if (TextUtils.isEmpty(cartId)) {
            return
        }
        mLoadExtraFeeAppliedTask.executeWith(object : Subscriber<List<Surcharge>>() {
            override fun onNext(surcharges: List<Surcharge>) {
                getView()?.showProducts(surcharges)
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                getView()?.showError(e)
            }
        })
    }

    fun removeExtraFee(cartSurcharge: CartExtraFee) {
        // The fee is set first so that the following execute acts on it.
        mRemoveExtraFeeFromCartUsecase.setExtraFee(cartSurcharge)
        mRemoveExtraFeeFromCartUsecase.execute()
    }
}
