/*
 * Forwards the cart's total and item count to its view, tracks whether that cart is dirty, and
 * starts the menu/category load and the clear-cart task. The latest StagingCart delivered by
 * loadStagingCart is cached and read by isStagingCartDirty. All three lateinit tasks must be
 * assigned before any method runs, and detach unsubscribes from each of them.
 */
package app.cart.presenter

import app.cart.CartItemWatchUsecase
import app.cart.staging.ClearStagingCartTask
import app.cart3.CartLoader
import app.presenter.BasePresenter
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Subscriber
import subscriber.DialogSubscriber

class StagingCartPresenter(view: AmountSelectListener) :
    BasePresenter<AmountSelectListener>(view) {

    lateinit var mLoadStagingCartUsecase: CartItemWatchUsecase
    private var stagingCart: StagingCart? = null
    lateinit var mLoadStagingMenuAndCategoryTask: CartLoader
    lateinit var mNewStagingCartTask: ClearStagingCartTask

    override fun detach() {
        super.detach()
        mLoadStagingCartUsecase.unsubscribe()
        mLoadStagingMenuAndCategoryTask.unsubscribe()
        mNewStagingCartTask.unsubscribe()
    }

    /**
     * Returns false until a cart has been cached. After that it is true only when the dirty flag
     * is set and at least one of the item list, percent discount list or price discount list is
     * non-empty. A null list counts as empty.
     */
    fun isStagingCartDirty(): Boolean {
        val stagingCart1 = stagingCart
        return stagingCart1?.run {
            if (!dirty) {
                false
            } else {
                stagingItems?.isNotEmpty() == true ||
                        percentDiscountUsageList?.isNotEmpty() == true ||
                        priceDiscountUsageList?.isNotEmpty() == true
            }
        } ?: false
    }

    fun loadStagingCart() {
        // The first emitted cart is cached and sent to the view, and the subscription is then
        // dropped, so later emissions are ignored. The second argument is passed through
        // unchanged.
        mLoadStagingCartUsecase.execute(object : Subscriber<StagingCart>() {
            override fun onNext(stagingCart: StagingCart) {
                this@StagingCartPresenter.stagingCart = stagingCart
                getView()?.onDecimalAmountSet(stagingCart.totalDisplay, stagingCart.getItemCount())
                mLoadStagingCartUsecase.unsubscribe()
            }

            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                getView()?.showError(e)
            }
        }, true)
    }

    fun loadStagingMenuAndCategory() {
        getView()?.showLoading()

        // Loading is hidden on both success and error. On error, DialogSubscriber's own handling
        // runs first.
        mLoadStagingMenuAndCategoryTask.execute(object : DialogSubscriber<CartLoader.CartSummary>() {
            override fun onNext(t: CartLoader.CartSummary) {
                getView()?.hideLoading()
                getView()?.onItemSelected(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                getView()?.hideLoading()
            }
        })
    }

    fun createNewStagingCart() {
        mNewStagingCartTask.execute(true)
    }
}
