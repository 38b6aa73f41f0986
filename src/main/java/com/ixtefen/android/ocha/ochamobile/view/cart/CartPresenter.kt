/*
 * Runs the cart screen. It loads a cart by client id, sends the resulting cart pair to the kitchen
 * printer and pushes the first cart to the server. It also streams staging cart and member data to
 * the view. Kitchen printing uses one of two injected print tasks, picked by app state. A failed
 * batch can go through a dialog back into printCart, or into the separate retry task. Every
 * callback reads the nullable view again, because the view may be gone by the time a task reports.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import app.cart.CartCheckoutTask
import app.cart.CartItemWatchUsecase
import app.cart.CartListUsecase
import app.membership2.GetMemberInfoTask
import app.member.model.Member
import app.presenter.BasePresenter
import app.presenter.view
import app.printing.KitchenTicketListRenderer
import app.printing.KitchenTicketRenderer
import app.printing.ToastUtil
import app.printing3.KitchenBatchPrintingResultData
import app.printing3.KitchenPrintingUseCase
import app.printing3.PrintKitchenCartTask
import app.printing3.PrintKitchenCartTask2
import app.printing3.PrintTask
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.exception.HostErrorException
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartPair
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import subscriber.DialogSubscriber
import com.ixtefen.android.ocha.ochamobile.widget.PrinterErrorDialogActivity
import com.ocha.mobile.vn.R
import javax.inject.Inject
import rx.Subscriber

class CartPresenter(view: CartView) : BasePresenter<CartView?>(view) {

    @Inject
    lateinit var mLoadStagingCartUsecase: CartItemWatchUsecase

    @Inject
    lateinit var mCommitStagingCartUsecase: CartCheckoutTask

    @Inject
    lateinit var mCreateOrUpdateCartWithServerTask: CartListUsecase

    @Inject
    lateinit var mPrintKitchenCartTask: PrintKitchenCartTask

    @Inject
    lateinit var mSlavePrintKitchenCartTask: KitchenPrintingUseCase

    @Inject
    lateinit var mKitchenFailedPrintingRetryTask: PrintKitchenCartTask2

    @Inject
    lateinit var mSyncWithHostTask: SyncWithHostTask

    @Inject
    lateinit var mLoadMemberTask: GetMemberInfoTask

    /**
     * Called when the host reports that local data is out of date (error code 13). The
     * upload-pending flag is cleared first, then the sync task is restarted with true.
     */
    private fun resetSyncTask() {
        mSyncWithHostTask.setUploadPending(false)
        mSyncWithHostTask.restart(true)
    }

    private fun printCart(cart: Cart?, upsellCart: Cart?) {
        val view = view
        view?.showProgress()
        // When the app state is loaded, the slave kitchen printing use case is used; otherwise the
        // master PrintKitchenCartTask is used. Both are driven through the PrintTask calls below.
        var printCartTask: PrintTask =
            if (OchaMobileApp.getInstance().isStateLoaded) mSlavePrintKitchenCartTask else mPrintKitchenCartTask
        // The task instance is injected and reused on every call, so any earlier run is cancelled
        // before the task is set up again.
        printCartTask.cancel()
        // The main cart and the upsell cart are passed separately. Either may be null, because
        // loadCart forwards pair?.first and pair?.second.
        printCartTask.printCart(cart)
        printCartTask.printCartPreview(upsellCart)
        printCartTask.setJobHandler(KitchenTicketRenderer())
        printCartTask.setPrintCallback(KitchenTicketListRenderer())
        printCartTask.executeWith(object : Subscriber<KitchenBatchPrintingResultData?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                val v = getView()
                v?.hideProgress()
                // cancel2 runs after each outcome. On error, the user is then offered a full
                // reprint of both carts through showPrinterErrorDialog.
                printCartTask.cancel2()
                showPrinterErrorDialog(cart, upsellCart)
            }

            override fun onNext(pringResultData: KitchenBatchPrintingResultData?) {
                val v = getView()
                v?.hideProgress()
                printCartTask.cancel2()
                val event = pringResultData?.printerEvent
                // Only a PRINT_FAILED state leads to the retry dialog. A null result, a null event
                // or any other state just ends the progress indicator.
                if (event != null && event.state != null && event.state == PrinterEvent.PrinterState.PRINT_FAILED) {
                    showRetryPrinterDialog(pringResultData)
                }
            }
        })
    }

    // failed printing retry for master and slave
    private fun retryKitchenPrinting(result: KitchenBatchPrintingResultData?) {
        // The retry task gets the whole failed batch result rather than the carts. A retry that
        // fails again comes back through showRetryPrinterDialog, so retries can repeat for as long
        // as the user accepts.
        val view = view
        view?.showProgress()
        mKitchenFailedPrintingRetryTask.batchResult = (result)
        mKitchenFailedPrintingRetryTask.resubscribe(
            object : Subscriber<KitchenBatchPrintingResultData?>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    val v = getView()
                    v?.hideProgress()
                    val currentView = getView()
                    currentView?.showException(e)
                    mKitchenFailedPrintingRetryTask.cancel2()
                }

                override fun onNext(printResult: KitchenBatchPrintingResultData?) {
                    val v = getView()
                    v?.hideProgress()
                    mKitchenFailedPrintingRetryTask.cancel2()
                    val event = printResult?.printerEvent
                    // A failed retry reopens the retry dialog; any other result calls showLoading
                    // on the view.
                    if (event != null && event.state != null && event.state == PrinterEvent.PrinterState.PRINT_FAILED) {
                        showRetryPrinterDialog(printResult)
                    } else {
                        val currentView = getView()
                        currentView?.showLoading()
                    }
                }
            }, true
        )
    }

    private fun showPrinterErrorDialog(cart: Cart?, upsellCart: Cart?) {
        if (!OchaMobileApp.getInstance().isExpired) {
            return
        }
        // The dialog is shown the main cart, or the upsell cart when the main one is null. A
        // positive answer still reprints both carts.
        val cart2 = cart ?: upsellCart
        ToastUtil.showPrintFailDialog(object : DialogSubscriber<PrinterErrorDialogActivity.DialogResult>() {
            override fun onNext(callback: PrinterErrorDialogActivity.DialogResult) {
                if (callback.isPositive()) {
                    printCart(cart, upsellCart)
                }
            }
        }, 101, cart2)
    }

    private fun showRetryPrinterDialog(result: KitchenBatchPrintingResultData?) {
        if (!OchaMobileApp.getInstance().isExpired) {
            return
        }
        // The cart shown is taken from the failed job in the batch result. It is null if the
        // result or its failed job is missing.
        val cart = result?.failedJob?.cart
        ToastUtil.showPrintFailDialog(object : DialogSubscriber<PrinterErrorDialogActivity.DialogResult>() {
            override fun onNext(callback: PrinterErrorDialogActivity.DialogResult) {
                if (callback.isPositive()) {
                    retryKitchenPrinting(result)
                }
            }
        }, 101, cart)
    }

    /**
     * After the base detach, the staging cart, checkout, sync and member tasks are cancelled. The
     * three printing tasks are not cancelled here.
     */
    override fun detach() {
        super.detach()
        mLoadStagingCartUsecase.cancel2()
        mCommitStagingCartUsecase.cancel2()
        mSyncWithHostTask.cancel2()
        mLoadMemberTask.cancel2()
    }

    fun loadMember(memberId: Long) {
        // The id is stored on the task before resubscribe starts it. Errors are swallowed, and any
        // emitted member is passed on to the view.
        mLoadMemberTask.memberId = memberId
        mLoadMemberTask.resubscribe(
            object : Subscriber<Member?>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
                override fun onNext(member: Member?) {
                    val currentView = view
                    currentView?.showError(member)
                }
            }, true
        )
    }

    fun loadCart(cartId: String) {
        val view = view
        view?.showProgress()
        // reset is called before withClientId, so each load starts from a reset checkout task.
        mCommitStagingCartUsecase.reset()
        mCommitStagingCartUsecase.withClientId(cartId).executeWith(
            object : rx.Subscriber<CartPair?>() {
                override fun onNext(pair: CartPair?) {
                    // Printing starts before the view is updated. Afterwards only the first cart,
                    // when present, is sent to the server, and CartSyncSubscriber shows any sync
                    // error on the view.
                    printCart(pair?.first, pair?.second)
                    // A null pair is treated as a database error: a toast is shown and the view is
                    // refreshed. A non-null pair moves the view to its empty state.
                    if (pair != null) {
                        val v = getView()
                        v?.showEmpty()
                    } else {
                        ToastUtil.showToast(R.string.oc_error_database)
                        val v = getView()
                        v?.refresh()
                    }
                    pair?.first?.also {
                        mCreateOrUpdateCartWithServerTask.loadCarts(listOf(it), CartSyncSubscriber(this@CartPresenter))
                    }
                }

                override fun onError(e: Throwable) {
                    val v = getView()
                    v?.hideProgress()
                    // Errors go three ways. A lost host connection only hides the loading
                    // indicator. Host error 13 shows the out-of-date toast and resets sync. Every
                    // other error is shown as an exception.
                    when (e) {
                        is HostSvrConnectLostException -> {
                            val currentView = getView()
                            currentView?.hideLoading3()
                        }

                        is HostErrorException -> {
                            // host reports that the local data is out of date
                            if (e.errorCode == 13) {
                                ToastUtil.showToast(R.string.oc_error_data_outdated)
                                resetSyncTask()
                            } else {
                                val currentView = getView()
                                currentView?.showException(e)
                            }
                        }

                        else -> {
                            val currentView = getView()
                            currentView?.showException(e)
                        }
                    }
                }

                override fun onCompleted() {}
            })
    }

    fun loadStagingCart() {
        // Every staging cart the use case emits is passed to showCart. detach later calls cancel2
        // on this use case.
        mLoadStagingCartUsecase.resubscribe(
            object : rx.Subscriber<StagingCart>() {
                override fun onNext(stagingCart: StagingCart) {
                    val v = getView()
                    v?.showCart(stagingCart)
                }

                override fun onError(e: Throwable) {
                    val view = getView()
                    view?.showException(e)
                }

                override fun onCompleted() {}
            }, true
        )
    }
}
