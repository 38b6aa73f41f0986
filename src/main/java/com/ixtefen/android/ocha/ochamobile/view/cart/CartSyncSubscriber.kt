/*
 * Subscriber for the server cart sync started by CartPresenter.loadCart. It ignores values and
 * completion and shows errors on the presenter's view.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import app.presenter.view
import rx.Subscriber

internal class CartSyncSubscriber(private val presenter: CartPresenter) : Subscriber<Any>() {

    override fun onNext(o: Any) {

    }

    override fun onError(e: Throwable) {
        presenter.view?.showException(e)
    }

    override fun onCompleted() {
    }
}
