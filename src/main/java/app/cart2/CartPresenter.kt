/*
 * Drives the cart screen: it loads the cart list and shop settings, restores a saved cart into
 * staging, and saves an edited cart both locally and to the server. After the local save, a
 * kitchen ticket is printed only if the cart differs from its original, and print results flow
 * back through PrintStatusSubscriber to hide loading and report failures. Every task field must be
 * injected before any method or detach runs, and detach cancels all of them.
 */
package app.cart2

import app.cart.CartListUsecase
import app.cart.CartLoadUsecase
import app.cart.LoadCartListTask
import app.cart.LoadSavedCartTask as LoadSavedCartToStagingCartUsecase
import cartdiff.CartChangeChecker
import app.config4.LoadSettingTask2
import app.logging.Logger2
import app.net.config.ShopSettings
import app.presenter.BasePresenter
import app.printing.KitchenTicketListRenderer
import app.printing.KitchenTicketRenderer
import app.printing3.KitchenPrintingUseCase
import app.printing3.PrintKitchenCartTask
import app.printing3.KitchenBatchPrintingResultData as PrintResult
import app.printing3.PrintTask
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import rx.Subscriber

/**
 * Logic to build and manipulate the cart.
 */
class CartPresenter(view: CartView) : BasePresenter<CartView>(view) {

    /**
     * Set from outside after construction; reading any of these before assignment throws, so
     * injection must come before the first call.
     */
    lateinit var mLoadSettingTask: LoadSettingTask2
    lateinit var mLoadCartsTask: LoadCartListTask
    lateinit var mCreateOrUpdateCartTask: CartLoadUsecase
    lateinit var mCreateOrUpdateCartWithServerTask: CartListUsecase
    lateinit var mLoadSavedCartToStagingCartUsecase: LoadSavedCartToStagingCartUsecase
    lateinit var mPrintKitchenCartTask: PrintKitchenCartTask
    lateinit var mSlavePrintKitchenCartTask: KitchenPrintingUseCase

    var cart: Cart? = null

    /**
     * Calls getView() on every read, so the value can change between two checks; the callbacks
     * below test it again before each use.
     */
    private val view: CartView? get() = getView()

    override fun detach() {
        super.detach()

        mLoadCartsTask.cancel2()
        mLoadSettingTask.cancel2()
        mCreateOrUpdateCartTask.cancel2()
        mPrintKitchenCartTask.cancel2()
        mCreateOrUpdateCartWithServerTask.cancel2()
        mLoadSavedCartToStagingCartUsecase.cancel2()
        mSlavePrintKitchenCartTask.cancel2()
    }

    /**
     * Starts the local and server saves side by side; each reports its own errors to the view, but
     * only the local path leads to printing or hides loading.
     */
    fun updateCart(originCart: Cart, cart: Cart) {
        // A null view does not stop the update; only a view that is present but inactive does.
        if (view != null && (view as CartView).isActive() == false)
        // skip while the view is not active
            return

        view?.showProgress()
        // Taken before the local save starts; onNext compares this instance with originCart, while
        // the print task is handed cart itself.
        val newCart = Cart(cart)
        // local
        mCreateOrUpdateCartTask.loadCarts(listOf(cart), object : Subscriber<List<Cart>>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                if (view != null) {
                    (view as CartView).showError(e)
                }
                if (view != null) {
                    (view as CartView).hideLoading()
                }
            }

            override fun onNext(carts: List<Cart>) {
                // Example: if nothing differs between originCart and newCart, no ticket is printed
                // and loading is simply hidden.
                if (CartChangeChecker.compare(originCart, newCart).isChanged(true)) {
                    var printTask: PrintTask
                    // When the app state is loaded the slave kitchen task prints, otherwise the
                    // local printer task does; both get the same PrintTask setup below.
                    if (OchaMobileApp.getInstance().isStateLoaded) {
                        printTask = mSlavePrintKitchenCartTask
                    } else {
                        printTask = mPrintKitchenCartTask
                    }
                    // The same task instance is reused on every update, so reset runs before the
                    // new renderers and carts are set.
                    printTask.reset()
                    printTask.setTicketRenderer(KitchenTicketRenderer())
                    printTask.setTicketListRenderer(KitchenTicketListRenderer())
                    printTask.setOriginCart(originCart)
                    printTask.setCart(cart)
                    printTask.execute(PrintStatusSubscriber(this@CartPresenter))
                } else {
                    if (view != null) {
                        (view as CartView).hideLoading()
                    }
                }
            }
        })

        // remote
        mCreateOrUpdateCartWithServerTask.loadCarts(listOf(cart), object : Subscriber<List<Cart>>() {
            override fun onCompleted() {}
            // A server failure shows the error but leaves hiding loading to the local path.
            override fun onError(e: Throwable) {
                if (view != null) {
                    (view as CartView).showError(e)
                }
            }

            override fun onNext(carts: List<Cart>) {}
        })
    }

    /**
     * Hides loading on each result and adds the print-failed notice only for a PRINT_FAILED
     * printer state; it reads the presenter's private view, so once the view is gone every step
     * does nothing.
     */
    private class PrintStatusSubscriber(private val mPresenter: CartPresenter?) : Subscriber<PrintResult>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable) {
            if (mPresenter?.view != null) {
                mPresenter.view?.showError(e)
            }

            if (mPresenter?.view != null) {
                mPresenter.view?.hideLoading()
            }
        }

        /**
         * A null result gives a null event, which still hides loading but shows no failure.
         */
        override fun onNext(printResult: PrintResult?) {
            val event = printResult?.printerEvent

            if (mPresenter?.view != null) {
                mPresenter.view?.hideLoading()
            }

            if (event != null && event.printerState == PrinterEvent.PrinterState.PRINT_FAILED) {
                (mPresenter?.view as? CartView)?.showPrintFailed()
            }
        }
    }

    fun loadCartList() {
        view?.showLoading()
        mLoadCartsTask.reloadCarts(true, true, object : Subscriber<HashMap<String, List<Cart>>>() {

            override fun onNext(stringListHashMap: HashMap<String, List<Cart>>?) {
                // Loading is hidden before the null check, so a null map still clears it.
                view?.hideLoading()
                val result = stringListHashMap ?: return
                // The logged count is the number of map keys, not the number of carts.
                Logger2.log("load cart list %d", result.size)
                view?.showCartItems(result)
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                if (view != null) {
                    (view as CartView).showError(e)
                }
                if (view != null) {
                    (view as CartView).hideLoading()
                }

            }
        })
    }

    /**
     * Does nothing unless the cart, its clientId and the saved-cart flag are all present; only
     * then is the staging use case configured and restarted.
     */
    fun restoreSavedCart(cart: Cart?) {
        if (cart?.clientId != null && cart.isSavedCart()) {
            mLoadSavedCartToStagingCartUsecase.setSavedCartId(cart.clientId)
            mLoadSavedCartToStagingCartUsecase.setRepeatAfterSave(true)
            mLoadSavedCartToStagingCartUsecase.restart(true)
        }
    }

    fun loadSetting() {
        mLoadSettingTask.execute(object : Subscriber<ShopSettings>() {

            override fun onNext(setting: ShopSettings?) {
                // A null setting is ignored; this method neither shows nor hides a loading
                // indicator.
                if (setting != null) {
                    (view as? CartView)?.showCheckoutResult(setting.openBillSetting)
                }
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                if (null != view) view!!.showError(e)
            }
        })
    }
}
