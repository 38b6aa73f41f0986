/*
 * Presenter for a table screen without areas. It watches the staging cart, loads carts grouped by
 * table and the open-bill setting, opens a saved cart into staging, and moves the current cart to
 * another table number. A move runs ChangeTableTask; saveMovedCart then saves the returned cart
 * locally and to the server and runs ClearStagingCartTask, and after the local save succeeds it
 * prints a kitchen ticket if diff finds changes. shouldRefreshCart ties a move to
 * watchStagingCart: while a moved cart is being saved, dirty-check results still set the staging
 * cart's flags but do not redraw it. Results and errors reach the nullable view through ?. calls.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables

import android.text.TextUtils
import app.cart.CartChangeChecker
import app.cart.CartItemWatchUsecase
import app.cart.CartListUsecase
import app.cart.CartLoadUsecase
import app.cart.ChangeTableTask
import app.cart.LoadCartListTask
import app.cart.LoadSavedCartTask
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartPair
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ocha.mobile.vn.R
import common.Pair
import app.presenter.view
import app.config4.LoadSettingTask2
import cartdiff.CartChangeChecker.diff
import log.Logger2
import app.presenter.BasePresenter
import app.printing3.KitchenBatchPrintingResultData
import app.printing3.KitchenPrintingUseCase
import app.printing3.PrintKitchenCartTask
import app.printing3.PrintTask
import rx.Subscriber
import app.net.config.ShopSettings
import app.cart.staging.ClearStagingCartTask
import app.printing.KitchenTicketListRenderer
import app.printing.KitchenTicketRenderer
import app.printing.ToastUtil

class NoAreaTablesPresenter(viewArea: TableCartView) : BasePresenter<TableCartView?>(viewArea) {
    lateinit var mLoadSettingTask: LoadSettingTask2
    lateinit var mLoadCartListTask: LoadCartListTask
    lateinit var mLoadStagingCartUsecase: CartItemWatchUsecase
    lateinit var mCompareCartTask: CartChangeChecker
    lateinit var mLoadSavedCartToStagingCartUsecase: LoadSavedCartTask
    lateinit var mPrintKitchenCartTask: PrintKitchenCartTask
    lateinit var mSlavePrintKitchenCartTask: KitchenPrintingUseCase
    lateinit var mCreateOrUpdateCartTask: CartLoadUsecase
    lateinit var mCreateOrUpdateCartWithServerTask: CartListUsecase
    lateinit var mMoveTableWithoutTableMegtTask: ChangeTableTask
    lateinit var mNewStagingCartTask: ClearStagingCartTask
    /**
     * The latest cart from the staging watch. It is set in watchStagingCart's onNext before the
     * dirty check reads it.
     */
    private var stagingCart: StagingCart? = null
    /**
     * Holds back the redraw after the dirty check in watchStagingCart. saveMovedCart sets it to
     * false, and that save's onError or onNext sets it back to true.
     */
    private var shouldRefreshCart = true
    override fun detach() {
        super.detach()
        mLoadSettingTask.cancel2()
        mLoadCartListTask.cancel2()
        mLoadStagingCartUsecase.cancel2()
        mCompareCartTask.cancel2()
        mLoadSavedCartToStagingCartUsecase.cancel2()
        mCreateOrUpdateCartWithServerTask.cancel2()
        mNewStagingCartTask.cancel2()
    }

    /**
     * Uses KitchenPrintingUseCase when the app reports isStateLoaded, and PrintKitchenCartTask
     * otherwise. The chosen task is one shared instance, so cancel is called on it before its
     * carts, renderers and subscriber are set again for this print.
     */
    private fun printKitchenCart(oldCart: Cart?, newCart: Cart?) {
        val printTask: PrintTask = if (OchaMobileApp.getInstance().isStateLoaded) mSlavePrintKitchenCartTask else mPrintKitchenCartTask
        printTask.cancel()
        // The first argument goes to printCart and the second goes to printCartPreview.
        printTask.printCart(oldCart)
        printTask.printCartPreview(newCart)
        printTask.setJobHandler(KitchenTicketRenderer())
        printTask.setPrintCallback(KitchenTicketListRenderer())
        printTask.executeWith(object : Subscriber<KitchenBatchPrintingResultData?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.error(e)
                // cancel2 is called on the task in both onError and onNext, so it is released
                // after each print attempt.
                printTask.cancel2()
                ToastUtil.showErrorToastRes(R.string.oc_error_printer_connect_failed)
            }

            override fun onNext(result: KitchenBatchPrintingResultData?) {
                val printerEvent = result?.printerEvent
                printTask.cancel2()
                // Only a PRINT_FAILED state raises the printer toast. A null result, a null event,
                // a null state or any other state ends without a message.
                if (printerEvent != null) {
                    if (printerEvent.state != null && printerEvent.state == PrinterEvent.PrinterState.PRINT_FAILED) {
                        ToastUtil.showErrorToastRes(R.string.oc_error_printer_connect_failed)
                    }
                }
            }
        })
    }

    /**
     * A false canProceed returns before shouldRefreshCart is cleared, so the flag is never left
     * false by an early return. The local save, the server refresh and ClearStagingCartTask start
     * one after another without waiting for each other; only the redraw flag, onCartsUpdated and
     * the kitchen print wait for the local save.
     */
    private fun saveMovedCart(oldCart: Cart, newCart: Cart) {
        if (view?.canProceed() == false) return
        shouldRefreshCart = false
        view?.showLoading()
        mCreateOrUpdateCartTask.loadCarts(listOf(newCart),
                object : Subscriber<List<Cart>>() {
                    override fun onCompleted() {
                        // 无需实现
                    }

                    override fun onError(e: Throwable) {
                        view?.hideLoading()
                        view?.showError(e)
                        shouldRefreshCart = true
                    }

                    override fun onNext(carts: List<Cart>) {
                        view?.hideLoading()
                        shouldRefreshCart = true
                        view?.onCartsUpdated()
                        // When hasChanges(true) finds no change between the two carts, no kitchen
                        // ticket is printed.
                        val diff = diff(oldCart, newCart)
                        if (diff.hasChanges(true)) {
                            printKitchenCart(newCart, oldCart)
                        }
                    }
                })
        mCreateOrUpdateCartWithServerTask.refreshCarts(listOf(newCart))
        mNewStagingCartTask.execute(true)
    }

    fun moveTable(newTableNo: Int) {
        if (view?.canProceed() == false) return

        view?.showLoading()
        // newTableNo is written on the shared task before each execute, so it always holds the
        // number from the latest call.
        mMoveTableWithoutTableMegtTask.newTableNo = newTableNo
        mMoveTableWithoutTableMegtTask.executeWith(object : Subscriber<CartPair?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                view?.hideLoading()
                view?.showError(e)
            }

            override fun onNext(cartPair: CartPair?) {
                // If the pair is null or either side is null, the move only hides the loading
                // indicator. Otherwise second is passed as oldCart and first as newCart. On that
                // path loading stays shown until saveMovedCart's own callbacks hide it.
                if (cartPair?.first == null || cartPair.second == null) {
                    view?.hideLoading()
                    return
                }
                saveMovedCart(cartPair.second!!, cartPair.first!!)
            }
        })
    }

    fun selectSavedCart(cartId: String) {
        if (view?.canProceed() == false) return
        // An empty cartId does nothing. A non-empty one is loaded into staging with
        // repeat-after-save set, the same steps mergeTables takes after a merge.
        if (!TextUtils.isEmpty(cartId)) {
            mLoadSavedCartToStagingCartUsecase.setSavedCartId(cartId)
            mLoadSavedCartToStagingCartUsecase.setRepeatAfterSave(true)
            mLoadSavedCartToStagingCartUsecase.execute(true)
        }
    }

    fun loadOpenBillSetting() {
        mLoadSettingTask.executeWith(object : Subscriber<ShopSettings?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onNext(setting: ShopSettings?) {
                if (setting != null) {
                    view?.showTableStatus(setting.openBillSetting)
                }
            }
        })
    }

    fun loadCartList() {
        mLoadCartListTask.notifyCartReload(
                (true), object : Subscriber<HashMap<String, List<Cart>>>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onNext(cartListMap: HashMap<String, List<Cart>>) {
                // Logs the number of keys in the map, not the total number of carts.
                Logger2.debug("load cart list %d", cartListMap.size)
                view?.showCartsByTable(cartListMap)
            }
        })
    }

    fun watchStagingCart() {
        // Each StagingCart from the watch is stored and drawn at once. mCompareCartTask then works
        // out its dirty and revertable flags and may draw it a second time.
        mLoadStagingCartUsecase.resubscribe(object : Subscriber<StagingCart>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onNext(cart: StagingCart) {
                stagingCart = cart
                view?.showCart(stagingCart!!)
                mCompareCartTask.executeWith(object : Subscriber<Pair<Boolean, Boolean>>() {
                    override fun onCompleted() {
                        // 无需实现
                    }

                    override fun onError(e: Throwable) {
                        // When the dirty check fails, the cart is drawn again with the flags it
                        // already had.
                        view?.showCart(stagingCart!!)
                    }

                    // first becomes dirty and second becomes revertable. For example, (true,
                    // false) marks the cart dirty but not revertable. The flags are set even when
                    // shouldRefreshCart holds back the redraw.
                    override fun onNext(dirtyPair: Pair<Boolean, Boolean>) {
                        if (stagingCart != null) {
                            stagingCart!!.dirty = dirtyPair.first
                        }
                        if (stagingCart != null) {
                            stagingCart!!.revertable = dirtyPair.second
                        }
                        if (shouldRefreshCart) {
                            view?.showCart(stagingCart!!)
                        }
                    }
                })
            }
        }, true)
    }
}
