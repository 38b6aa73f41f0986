/*
 * Presenter for the table screen that opens a table onto a staging cart, watches that cart,
 * commits it as a dine-in order, and then prints kitchen tickets and sends the committed cart to
 * the server. A table opens onto either a fresh cart for the table or a saved cart loaded into
 * staging. `loadStagingCart` stores each emitted cart in `stagingCart`, and `openTableAndCommit`
 * and `commitStagingCart` read it, so a cart must have arrived before a commit. Print failures can
 * lead to a dialog whose positive answer re-runs the failed print. `detach` cancels the long-lived
 * tasks when the view goes away.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables

import android.annotation.SuppressLint
import android.app.Activity
import androidx.annotation.RequiresPermission
import app.cart6.PrintBillTask
import app.cart.CartChangeChecker
import app.cart.CartCheckoutTask
import app.cart.CartItemWatchUsecase
import app.cart.CartListUsecase
import app.cart.LoadCartListTask
import app.cart.LoadSavedCartTask
import app.cart.StagingCartUsecase
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.exception.HostErrorException
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartPair
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask
import com.ixtefen.android.ocha.ochamobile.app.OchaConst
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.helper.PermissionUtils
import com.ixtefen.android.ocha.ochamobile.widget.PrinterErrorDialogActivity
import com.ocha.mobile.vn.R
import subscriber.DialogSubscriber
import javax.inject.Inject
import app.printing3.KitchenBatchPrintingResultData
import app.printing3.KitchenPrintingUseCase
import app.printing3.PrintKitchenCartTask
import app.printing3.PrintKitchenCartTask2
import app.printing3.PrintTask
import logging.Logger2
import common.Pair
import app.presenter.view
import app.presenter.BasePresenter
import app.printing.BillPrintRenderer
import app.printing.KitchenTicketListRenderer
import app.printing.KitchenTicketRenderer
import app.printing.ToastUtil
import rx.Subscriber
import app.cart.staging.DineInCartTask
import app.cart.staging.LoadEnabledAreasTask
import app.cart.staging.ProductLoader
import table.Table
import table.TableInfo
import app.order2.StringUtils

open class TablePresenter<T : TableBaseView?>(view: T) : BasePresenter<T>(view) {

    /**
     * Every task below is field-injected and `lateinit`, so injection must happen before any
     * method of this presenter runs, or the first access throws.
     */
    @Inject
    lateinit var mLoadStagingCartUsecase: CartItemWatchUsecase

    @Inject
    lateinit var mLoadTableAreaTask: LoadEnabledAreasTask

    @Inject
    lateinit var mLoadTableTask: ProductLoader

    @Inject
    lateinit var mLoadSavedCartToStagingCartUsecase: LoadSavedCartTask

    @Inject
    lateinit var mEmptyCartTask: DineInCartTask

    @Inject
    lateinit var mCommitStagingCartTask: CartCheckoutTask

    @Inject
    lateinit var mCreateOrUpdateCartWithServerTask: CartListUsecase

    @Inject
    lateinit var mPrintKitchenCartTask: PrintKitchenCartTask

    @Inject
    lateinit var mSlavePrintKitchenCartTask: KitchenPrintingUseCase

    @Inject
    lateinit var mKitchenFailedPrintingRetryTask: PrintKitchenCartTask2

    @Inject
    lateinit var mPrintBillTask: PrintBillTask

    @Inject
    lateinit var mUpdateTableDataTask: StagingCartUsecase

    @Inject
    lateinit var mLoadCartsTask: LoadCartListTask

    @Inject
    lateinit var mCompareCartTask: CartChangeChecker

    @Inject
    lateinit var mSyncWithHostTask: SyncWithHostTask
    /**
     * Latest cart emitted by `loadStagingCart`; `openTableAndCommit` and `commitStagingCart` read
     * it, and the compare task updates its `dirty` and `revertable` flags in place.
     */
    private var stagingCart: StagingCart? = null
    /**
     * True until `subscribePrintBill` first subscribes to `mPrintBillTask`; after that, later
     * calls only call `trigger()` on it.
     */
    private var firstLoad = true

    /**
     * Prints the bill through `mPrintBillTask` and shows loading until a printer event or an error
     * arrives; every path through `onNext` or `onError` dismisses the loading indicator.
     */
    @RequiresPermission(android.Manifest.permission.BLUETOOTH_SCAN)
    private fun subscribePrintBill() {
        view?.showLoading()
        mPrintBillTask.setTitle(OchaMobileApp.getInstance().language)
        mPrintBillTask.setImageLoader(BillPrintRenderer())
        // after the first subscription only a new print run is triggered
        if (!firstLoad) {
            mPrintBillTask.trigger()
            return
        }
        firstLoad = false
        mPrintBillTask.executeWith(object : Subscriber<PrinterEvent?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showException(e)
                view?.dismissLoading()
            }

            override fun onNext(printerEvent: PrinterEvent?) {
                // A null event is handled like a print timeout, with the same message as
                // `PRINT_FAILED`.
                if (printerEvent == null) {
                    view?.dismissLoading()
                    view?.showError(R.string.oc_error_printer_print_timeout)
                    return
                }
                when (printerEvent.getState()) {
                    PrinterEvent.PrinterState.CONNECT_FAILED -> view?.showError(R.string.oc_error_printer_connect_failed)
                    PrinterEvent.PrinterState.PRINT_FAILED -> view?.showError(R.string.oc_error_printer_print_timeout)
                    // Success is only logged; any other state falls through with no message, and
                    // loading is still dismissed.
                    PrinterEvent.PrinterState.PRINT_SUCCEED -> Logger2.info("[Printer] print bill success")
                    else -> {}
                }
                view?.dismissLoading()
            }
        })
    }

    /**
     * Prints kitchen tickets for the committed cart pair, where `status` and `action` are the
     * first and second carts of the `CartPair`. The task is reset and reconfigured on every call,
     * so a retry starts from a clean task.
     */
    private fun printKitchenCart(activity: Activity, status: Cart?, action: Cart?) {
        // When `isStateLoaded` is true the slave kitchen task is used; otherwise the local one is
        // used. Both are handled through the shared `PrintTask` type.
        val task: PrintTask = if (OchaMobileApp.getInstance().isStateLoaded) mSlavePrintKitchenCartTask else mPrintKitchenCartTask
        task.reset()
        task.printCart(status)
        task.printCartPreview(action)
        task.setPrintCallback(KitchenTicketListRenderer())
        task.setJobHandler(KitchenTicketRenderer())
        task.executeWith(object : Subscriber<KitchenBatchPrintingResultData?>() {
            override fun onCompleted() {}
            override fun onError(throwable: Throwable) {
                Logger2.e(throwable)
                // The task is cancelled before the error dialog so that a positive answer can run
                // `printKitchenCart` again on the same task.
                task.cancel2()
                showPrinterErrorThenPrintKitchen(activity, status, action)
            }

            override fun onNext(kitchenBatchPrintingResultData: KitchenBatchPrintingResultData?) {
                val printerEvent = kitchenBatchPrintingResultData?.printerEvent
                task.cancel2()
                // Only a `PRINT_FAILED` state leads to the retry dialog, with `action` false, so
                // no bill print follows a successful retry. A null event or any other state ends
                // quietly after the task is cancelled.
                if (printerEvent != null && printerEvent.getState() != null && printerEvent.getState() === PrinterEvent.PrinterState.PRINT_FAILED) {
                    showPrinterErrorThenRetryBill(activity, kitchenBatchPrintingResultData, false)
                }
            }
        })
    }

    /**
     * Re-runs the failed kitchen jobs held in `status` through `mKitchenFailedPrintingRetryTask`.
     * `action` decides whether a bill print follows once the retry ends.
     */
    private fun printBillWithRetry(activity: Activity, status: KitchenBatchPrintingResultData?, action: Boolean) {
        mKitchenFailedPrintingRetryTask.batchResult = status
        mKitchenFailedPrintingRetryTask.resubscribe(object : Subscriber<KitchenBatchPrintingResultData?>() {
            override fun onCompleted() {}
            @SuppressLint("MissingPermission")
            override fun onError(throwable: Throwable) {
                Logger2.e(throwable)
                mKitchenFailedPrintingRetryTask.cancel2()
                // With `action` true, an error still moves on to the bill print if Bluetooth scan
                // permission is granted. If permission is denied, the retry dialog is offered
                // instead, with `action` dropped to false.
                if (action) {
                    PermissionUtils.ensureBluetoothScanPermission(activity,
                            { subscribePrintBill() },
                            { showPrinterErrorThenRetryBill(activity, status, false) })
                } else {
                    showPrinterErrorThenRetryBill(activity, status, false)
                }
            }

            @SuppressLint("MissingPermission")
            override fun onNext(kitchenBatchPrintingResultData: KitchenBatchPrintingResultData?) {
                mKitchenFailedPrintingRetryTask.cancel2()
                val printerEvent = kitchenBatchPrintingResultData?.printerEvent
                // If the retry fails again, the dialog is offered again with the same `action`, so
                // the user can loop until the print succeeds or they decline.
                if (printerEvent != null && printerEvent.getState() != null && printerEvent.getState() === PrinterEvent.PrinterState.PRINT_FAILED) {
                    showPrinterErrorThenRetryBill(activity, kitchenBatchPrintingResultData, action)
                } else if (action) {
                    PermissionUtils.ensureBluetoothScanPermission(activity,
                            { subscribePrintBill() })
                }
            }
        }, true)
    }

    /**
     * Shows the print-failure dialog for a kitchen print, and on a positive answer repeats
     * `printKitchenCart` with the same carts.
     */
    private fun showPrinterErrorThenPrintKitchen(activity: Activity, status: Cart?, action: Cart?) {
        // The dialog appears only when `isExpired` is true; otherwise the failure has only been
        // logged by the caller, and nothing further happens.
        if (!OchaMobileApp.getInstance().isExpired) {
            return
        }
        // The dialog is given the first cart, or the second when the first is null; both can be
        // null.
        val c = if (status != null) status else action
        ToastUtil.showPrintFailDialog(object : DialogSubscriber<PrinterErrorDialogActivity.DialogResult>() {
            override fun onNext(callback: PrinterErrorDialogActivity.DialogResult) {
                if (callback.isPositive()) {
                    printKitchenCart(activity, status, action)
                }
            }
        }, 102, c)
    }

    /**
     * Same dialog flow as `showPrinterErrorThenPrintKitchen`, but a positive answer re-runs only
     * the failed jobs through `printBillWithRetry`.
     */
    private fun showPrinterErrorThenRetryBill(activity: Activity, status: KitchenBatchPrintingResultData?, action: Boolean) {
        if (!OchaMobileApp.getInstance().isExpired) {
            return
        }
        var c: Cart? = null
        // The dialog shows the cart of the failed job when there is one, and null otherwise.
        if (status?.failedJob != null) {
            c = status.failedJob!!.cart
        }
        ToastUtil.showPrintFailDialog(object : DialogSubscriber<PrinterErrorDialogActivity.DialogResult>() {
            override fun onNext(callback: PrinterErrorDialogActivity.DialogResult) {
                if (callback.isPositive()) {
                    printBillWithRetry(activity, status, action)
                }
            }
        }, 102, c)
    }

    /**
     * reset sync with host in case of unexpected result from staging in host
     */
    private fun resetSyncWithHost() {
        // The pending-upload flag is cleared before the restart, so the sync run starts without a
        // leftover pending state.
        mSyncWithHostTask.setUploadPending(false)
        mSyncWithHostTask.restart(true)
    }

    /**
     * A present cart is loaded as the table's bill; without one the table opens on a new bill.
     */
    fun openTableForCart(data: Table?, cart: Cart?) {
        if (cart != null) {
            openTable(data, cart.clientId, true)
        } else {
            openTable(data, null, false)
        }
    }

    /**
     * Chooses between an empty cart for the table and a saved cart loaded into staging. For
     * example, a non-null table with cartId "abc" and dirty true loads saved cart "abc". The same
     * table with dirty false, or with an empty cartId, gets an empty cart. A null table always
     * goes to the saved-cart path, even with a null cartId.
     */
    fun openTable(data: Table?, cartId: String?, dirty: Boolean) {
        if (data != null && (StringUtils.isEmpty(cartId) || !dirty)) {
            mEmptyCartTask.tableData = data
            mEmptyCartTask.restart(true)
            return
        }
        mLoadSavedCartToStagingCartUsecase.setSavedCartId(cartId)
        mLoadSavedCartToStagingCartUsecase.setRepeatAfterSave(true)
        mLoadSavedCartToStagingCartUsecase.resubscribe(object : Subscriber<StagingCart?>() {
            override fun onNext(result: StagingCart?) {}
            override fun onCompleted() {}
            // Results of loading the saved cart are ignored here; errors are shown to the user.
            override fun onError(e: Throwable) {
                view?.showException(e)
            }
        }, true)
    }

    /**
     * Stores new table data in staging and restarts the update task. The check passes when `view`
     * is null, because only an explicit false from `isViewActive()` stops it.
     */
    fun updateTableData(tableData: TableInfo) {
        if (view?.isViewActive() == false) {
            return
        }
        // The staging, area and table loaders are cancelled first, so they do not emit while the
        // table data is being replaced.
        mLoadStagingCartUsecase.cancel2()
        mLoadTableAreaTask.cancel2()
        mLoadTableTask.cancel2()
        mUpdateTableDataTask.setStagingTable(tableData)
        mUpdateTableDataTask.restart(true)
    }

    /**
     * Kitchen printing tasks are not listed here; their callbacks cancel them once a result or
     * error arrives.
     */
    override fun detach() {
        super.detach()
        mLoadStagingCartUsecase.cancel2()
        mLoadTableAreaTask.cancel2()
        mLoadTableTask.cancel2()
        mLoadSavedCartToStagingCartUsecase.cancel2()
        mEmptyCartTask.cancel2()
        mCommitStagingCartTask.cancel2()
        mCreateOrUpdateCartWithServerTask.cancel2()
        mPrintBillTask.cancel2()
        mUpdateTableDataTask.cancel2()
        mLoadCartsTask.cancel2()
        mCompareCartTask.cancel2()
        mSyncWithHostTask.cancel2()
    }

    /**
     * Sets up the commit task for the given table, with table number 0 and the table's name, then
     * hands off to `commitStagingCart`. The call to `reset()` clears any settings left from an
     * earlier commit.
     */
    fun openTableAndCommit(activity: Activity, tableData: TableInfo) {
        view?.showLoading()
        mCommitStagingCartTask.reset()
        mCommitStagingCartTask
                .withStagingTable(tableData)
                .withTableNumber(0)
                .withName(tableData.tableName)
        // Needs `stagingCart` to have been set by `loadStagingCart`, because of the non-null
        // assertion. For a member cart, the cart's client id goes along with the commit.
        if (stagingCart?.isMemberCart()!!) {
            mCommitStagingCartTask.withClientId(stagingCart?.clientId)
        }
        commitStagingCart(activity)
    }

    /**
     * Watches the staging cart. Each emission replaces `stagingCart`, shows it, and then runs the
     * compare task, which sets `dirty` from the first flag and `revertable` from the second.
     */
    fun loadStagingCart() {
        mLoadStagingCartUsecase.resubscribe(object : Subscriber<StagingCart>() {
            override fun onNext(stagingCart: StagingCart) {
                stagingCart.also { this@TablePresenter.stagingCart = it }
                view?.showCart(this@TablePresenter.stagingCart!!)
                mCompareCartTask.executeWith(object : Subscriber<Pair<Boolean, Boolean>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        // If the comparison fails, the cart is shown again, with its flags left as
                        // they were.
                        view?.showCart(this@TablePresenter.stagingCart!!)
                    }

                    override fun onNext(result: Pair<Boolean, Boolean>) {
                        this@TablePresenter.stagingCart?.dirty = result.first
                        this@TablePresenter.stagingCart?.revertable = result.second
                    }
                })
            }

            override fun onError(e: Throwable) {
                view?.showException(e)
            }

            override fun onCompleted() {}
        }, true)
    }

    /**
     * Commits `stagingCart` as a dine-in order and then prints and uploads the result. It returns
     * early only when the view reports itself inactive.
     */
    private fun commitStagingCart(activity: Activity) {
        if (view?.isViewActive() == false) {
            return
        }
        view?.showLoading()
        // The customer count comes from the first usable source. For example, newCustomerCount "4"
        // gives 4, and "x4" gives 0. An empty newCustomerCount with customerCount 3 gives 3. An
        // empty newCustomerCount with customerCount 0 falls back to
        // `OchaConst.INSTANCE.constValue`.
        val customerCount: Int = if (!StringUtils.isEmpty(stagingCart?.newCustomerCount)) {
            stagingCart?.newCustomerCount?.toIntOrNull() ?: 0
        } else if (stagingCart?.customerCount!! != 0) {
            stagingCart?.customerCount!!
        } else {
            OchaConst.INSTANCE.constValue
        }
        mCommitStagingCartTask
                .withDineType(DineType.DINE_IN)
                .withCustomerCount(customerCount)
        // The note is chosen in the same order: for example, an empty newNote with note "no ice"
        // gives "no ice". When both are empty, an empty string is sent rather than null.
        mCommitStagingCartTask.withNote(
                if (!StringUtils.isEmpty(stagingCart?.newNote)) {
                    stagingCart?.newNote
                } else if (!StringUtils.isEmpty(stagingCart?.note)) {
                    stagingCart?.note
                } else {
                    ""
                })
        mCommitStagingCartTask.executeWith(object : Subscriber<CartPair?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.dismissLoading()
                if (e is HostSvrConnectLostException) {
                    view?.showHostConnectionLost()
                } else if (e is HostErrorException && e.code == 13) {
                    ToastUtil.showToast(R.string.oc_error_data_outdated)
                    resetSyncWithHost()
                } else {
                    view?.showException(e)
                }
            }

            override fun onNext(cartPair: CartPair?) {
                view?.dismissLoading()
                // The commit succeeded, so the staging and table watchers are stopped before the
                // view moves on or shows the empty state.
                mLoadStagingCartUsecase.cancel2()
                mLoadTableTask.cancel2()
                mLoadTableAreaTask.cancel2()
                if (cartPair != null) {
                    view?.onCartCommitted()
                } else {
                    ToastUtil.showToast(R.string.oc_error_database)
                    view?.showEmptyState()
                }
                // Kitchen printing runs even when `cartPair` is null, in which case both carts
                // passed on are null.
                printKitchenCart(activity, cartPair?.first, cartPair?.second)

                // send the committed cart to the server
                val cart = cartPair?.first
                if (cart != null) {
                    // Only the first cart of the pair is sent to the server. Upload errors are
                    // logged and not shown to the user.
                    mCreateOrUpdateCartWithServerTask.loadCarts(listOf(cart), object : Subscriber<Any>() {
                        override fun onCompleted() {}
                        override fun onError(throwable: Throwable) {
                            Logger2.e(throwable)
                        }

                        override fun onNext(o: Any) {}
                    })
                }
            }
        })
    }
}
