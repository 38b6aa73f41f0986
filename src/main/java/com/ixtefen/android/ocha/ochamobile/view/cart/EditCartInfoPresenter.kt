/*
 * Edits and commits the staging cart. A shared checkout task is filled with dine-in or take-away
 * details and committed; kitchen tickets are then printed for the committed pair, and the first
 * cart is sent to the server. When kitchen printing fails, a dialog lets the user reprint the
 * whole cart or retry the failed batch. Separate tasks edit cart fields, update the order
 * sequence, load delivery providers and settings, and print the bill. Every task is a lateinit
 * field that must be set before use, and detach unsubscribes most of them.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import android.annotation.SuppressLint
import androidx.annotation.RequiresPermission
import app.cart6.PrintBillTask
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.exception.HostErrorException
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartPair
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.helper.PermissionUtils
import com.ixtefen.android.ocha.ochamobile.widget.PrinterErrorDialogActivity
import com.ocha.mobile.vn.R
import app.net.config.ShopSettings
import app.item.load.DeliveryProvidersLoader
import app.config3.EnumDefinition
import logging.Logger2
import app.presenter.view
import app.presenter.BasePresenter
import app.printing.BillPrintRenderer
import app.printing.KitchenTicketListRenderer
import app.printing.KitchenTicketRenderer
import app.printing.ToastUtil
import app.printing3.KitchenBatchPrintingResultData
import app.printing3.PrintKitchenCartTask2
import app.printing3.PrintKitchenCartTask
import app.printing3.PrintTask
import app.printing3.KitchenPrintingUseCase
import rx.Subscriber
import app.config4.LoadSettingTask2
import subscriber.DialogSubscriber
import app.cart.CartCheckoutTask
import app.cart.CartListUsecase
import app.cart.StagingCartEditTask
import app.cart.UpdateOrderSequenceUsecase
import util.OrderSettingsHelper
import app.order2.TimeUtils
import java.util.Date

class EditCartInfoPresenter(view: CartOrderView) : BasePresenter<CartOrderView>(view) {
    lateinit var mUpdateCartInfoTask: StagingCartEditTask
    lateinit var mCommitStagingCartTask: CartCheckoutTask
    lateinit var mCreateOrUpdateCartWithServerTask: CartListUsecase
    lateinit var mPrintKitchenCartTask: PrintKitchenCartTask
    lateinit var mSlavePrintKitchenCartTask: KitchenPrintingUseCase
    lateinit var mPrintBillTask: PrintBillTask
    lateinit var mKitchenFailedPrintingRetryTask: PrintKitchenCartTask2
    lateinit var mUpdateOrderNoTask: UpdateOrderSequenceUsecase
    lateinit var mSyncWithHostTask: SyncWithHostTask
    lateinit var mLoadDeliveryProviderTask: DeliveryProvidersLoader
    lateinit var mLoadSettingTask: LoadSettingTask2
    /**
     * Stays true until printBill first subscribes to the bill task.
     */
    private var isFirstRun = true

    private fun printKitchenCart(cart: Cart?, serverCart: Cart?) {
        // A loaded app state selects the slave kitchen printing use case, otherwise the local
        // task; both are driven through the PrintTask type.
        val printer: PrintTask =
            if (OchaMobileApp.getInstance().isStateLoaded) {
                mSlavePrintKitchenCartTask
            } else {
                mPrintKitchenCartTask
            }
        // Either cart may be null, because commitStagingCart passes nulls when the commit returned
        // no pair.
        printer.cancel()
        printer.printCart(cart)
        printer.printCartPreview(serverCart)
        printer.setJobHandler(KitchenTicketRenderer())
        printer.setPrintCallback(KitchenTicketListRenderer())
        printer.executeWith(object : Subscriber<KitchenBatchPrintingResultData?>() {
            override fun onNext(result: KitchenBatchPrintingResultData?) {
                // Only a PRINT_FAILED event reaches the retry dialog, which always gets
                // withPermission false from here; any other state ends silently.
                printer.unsubscribe()
                val printerEvent = result?.printerEvent
                if (printerEvent != null && printerEvent.state != null && printerEvent.state == PrinterEvent.PrinterState.PRINT_FAILED) {
                    showKitchenPrinterError(result, false)
                    return
                }
            }

            override fun onError(e: Throwable) {
                Logger2.e(e)
                printer.unsubscribe()
                // On an error the dialog offers to rerun this whole method with the same two
                // carts.
                showCartPrinterError(cart, serverCart)
            }

            override fun onCompleted() {}
        })
    }

    private fun retryKitchenPrinting(result: KitchenBatchPrintingResultData?, withPermission: Boolean) {
        // The result that holds the failed job is handed to the retry task before the task is
        // resubscribed.
        mKitchenFailedPrintingRetryTask.batchResult = (result)
        mKitchenFailedPrintingRetryTask.resubscribe(object : Subscriber<KitchenBatchPrintingResultData?>() {
            @SuppressLint("MissingPermission")
            override fun onNext(itemsPrintingResult: KitchenBatchPrintingResultData?) {
                mKitchenFailedPrintingRetryTask.unsubscribe()
                val printerEvent = itemsPrintingResult?.printerEvent
                // Another failure reopens the retry dialog, so retry and dialog can repeat until
                // printing succeeds or the dialog is declined.
                if (printerEvent != null && printerEvent.state != null && printerEvent.state == PrinterEvent.PrinterState.PRINT_FAILED) {
                    unsubscribe()
                    showKitchenPrinterError(itemsPrintingResult, withPermission)
                    return
                }

                // printer success
                if (withPermission) {
                    val editCartActivity = view as EditCartInfoActivity
                    PermissionUtils.ensureBluetoothScanPermission(editCartActivity, { printBill() })
                }
            }

            @SuppressLint("MissingPermission")
            override fun onError(e: Throwable) {
                Logger2.e(e)
                mKitchenFailedPrintingRetryTask.unsubscribe()
                if (withPermission) {
                    val editCartActivity = view as EditCartInfoActivity
                    // With withPermission, an error still leads to printing the bill after the
                    // permission check, and the third lambda shows the retry dialog with the
                    // original failed result.
                    PermissionUtils.ensureBluetoothScanPermission(editCartActivity, { printBill() }, { showKitchenPrinterError(result, false) })
                    return
                }
                showKitchenPrinterError(result, false)
            }

            override fun onCompleted() {}
        }, true)
    }

    /**
     * Offers to print the kitchen tickets of the cart again after printing them failed.
     */
    private fun showCartPrinterError(cart: Cart?, serverCart: Cart?) {
        if (!OchaMobileApp.getInstance().isExpired) {
            return
        }
        ToastUtil.showPrintFailDialog(object : DialogSubscriber<PrinterErrorDialogActivity.DialogResult>() {
            override fun onNext(callback: PrinterErrorDialogActivity.DialogResult) {
                if (callback.isPositive()) {
                    printKitchenCart(cart, serverCart)
                }
            }
        }, 103, if (cart != null) cart else serverCart)
    }

    /**
     * Offers to retry the failed kitchen printing jobs.
     */
    private fun showKitchenPrinterError(result: KitchenBatchPrintingResultData?, withPermission: Boolean) {
        if (!OchaMobileApp.getInstance().isExpired) {
            return
        }
        // The cart shown in the dialog comes from the failed job and is null when the result or
        // its job is null.
        val job = result?.failedJob
        val cart = job?.cart
        ToastUtil.showPrintFailDialog(object : DialogSubscriber<PrinterErrorDialogActivity.DialogResult>() {
            override fun onNext(callback: PrinterErrorDialogActivity.DialogResult) {
                if (callback.isPositive()) {
                    retryKitchenPrinting(result, withPermission)
                }
            }
        }, 103, cart)
    }

    private fun resyncWithHost() {
        // Used after a host error with code 13; the sync task is restarted with the pending-upload
        // flag set to false.
        mSyncWithHostTask.setUploadPending(false)
        mSyncWithHostTask.restart(true)
    }

    private fun commitStagingCart() {
        view?.showLoading()
        mCommitStagingCartTask.executeWith(object : Subscriber<CartPair?>() {
            override fun onNext(cartPair: CartPair?) {
                view?.hideLoading()
                // A non-null pair clears the view; a null pair is reported as a database error and
                // the view is refreshed.
                if (cartPair != null) {
                    view?.showEmpty()
                } else {
                    ToastUtil.showToastNoIconRes(R.string.oc_error_database)
                    view?.refresh()
                }
                // Kitchen printing runs in both cases, with null carts when the pair is null;
                // first is the printed cart and second the server cart used for printCartPreview.
                printKitchenCart(if (cartPair != null) cartPair.first else null, if (cartPair != null) cartPair.second else null)
                if (cartPair != null && cartPair.first != null) {
                    // Only the first cart is sent to the server, and a failure there is only
                    // logged without changing the view.
                    mCreateOrUpdateCartWithServerTask.loadCarts(listOf(cartPair.first!!), object : Subscriber<Any>() {
                        override fun onNext(o: Any) {}
                        override fun onCompleted() {}
                        override fun onError(e: Throwable) {
                            Logger2.e(e)
                        }
                    })
                }
            }

            override fun onError(e: Throwable) {
                view?.hideLoading()
                // A lost host connection gets its own screen, host error code 13 triggers the
                // outdated-data toast and a resync, and every other error goes to the view.
                if (e is HostSvrConnectLostException) {
                    view?.showHostConnectionLost()
                } else if (e is HostErrorException && e.code == 13) {
                    ToastUtil.showToastNoIconRes(R.string.oc_error_data_outdated)
                    resyncWithHost()
                } else {
                    view?.onError(e)
                }
            }

            override fun onCompleted() {}
        })
    }

    private fun updateOrderNo(orderCount: Int) {
        // update order count
        val date = Date(TimeUtils.now())
        mUpdateOrderNoTask.lastRefreshTime = date
        mUpdateOrderNoTask.sequence = orderCount
        mUpdateOrderNoTask.executeWith(object : Subscriber<Int?>() {
            override fun onNext(integer: Int?) {}
            override fun onCompleted() {}
            override fun onError(e: Throwable) {}
        })
    }

    override fun detach() {
        super.detach()
        // The kitchen printing tasks and the retry task are not unsubscribed here; their own
        // subscribers unsubscribe them in onNext and onError.
        mUpdateCartInfoTask.unsubscribe()
        mCommitStagingCartTask.unsubscribe()
        mCreateOrUpdateCartWithServerTask.unsubscribe()
        mPrintBillTask.unsubscribe()
        mUpdateOrderNoTask.unsubscribe()
        mSyncWithHostTask.unsubscribe()
        mLoadDeliveryProviderTask.unsubscribe()
        mLoadSettingTask.unsubscribe()
    }

    fun loadDeliveryProviders() {
        mLoadDeliveryProviderTask.executeWith(object : DialogSubscriber<List<EnumDefinition.EnumValue>?>() {
            override fun onNext(enumValues: List<EnumDefinition.EnumValue>?) {
                // A null list is skipped, which leaves the view unchanged.
                if (enumValues != null) {
                    view?.showOrders(enumValues)
                }
            }
        })
    }

    fun loadSettings() {
        mLoadSettingTask.executeWith(object : DialogSubscriber<ShopSettings?>() {
            override fun onNext(shopSettings: ShopSettings?) {
                if (shopSettings != null) {
                    // The refresh flag follows OrderSettingsHelper.isRefreshNeeded for the loaded
                    // settings; null settings leave it unchanged.
                    view?.setRefreshing(OrderSettingsHelper.isRefreshNeeded(shopSettings))
                }
            }
        })
    }

    fun commitDineInCart(staffCount: Int, seatCount: Int, note: String) {
        // A null view gives null here, which is not false, so the commit still runs.
        if (view?.isAttached == false) {
            return
        }
        // The same checkout task instance serves every commit, so it is reset before this call's
        // values are chained on; staffCount becomes the table number and seatCount the customer
        // count.
        mCommitStagingCartTask.reset()
        mCommitStagingCartTask.withDineType(DineType.DINE_IN).withTableNumber(staffCount)
            .withCustomerCount(seatCount).withNote(note)
        commitStagingCart()
    }

    fun commitTakeAwayCart(customerName: String, note: String, orderCount: Int, orderId: Int) {
        if (view?.isAttached == false) {
            return
        }
        // The staging table is cleared through the edit task first, and this execute is not
        // awaited before the commit.
        mUpdateCartInfoTask.setStagingTable(null)
        mUpdateCartInfoTask.execute()
        mCommitStagingCartTask.reset()
        mCommitStagingCartTask.withDineType(DineType.TAKE_AWAY).withName(customerName)
            .withQueueNumber(orderCount).withNote(note).withProvider(orderId)
        // orderCount is used both as the queue number on the cart and as the new order sequence;
        // updateOrderNo and the commit both start asynchronously, in that order.
        updateOrderNo(orderCount)
        commitStagingCart()
    }

    fun updateCartDetails(name: String, note: String, customerCount: Int, id: Int) {
        if (view?.isAttached == false) {
            return
        }
        mUpdateCartInfoTask.setName(name)
        mUpdateCartInfoTask.setNote(note)
        mUpdateCartInfoTask.setCustomerCount(customerCount)
        // The provider id and the other fields are set on the shared edit task, and restart(true)
        // then runs it with them.
        mUpdateCartInfoTask.setProvider(id)
        mUpdateCartInfoTask.restart(true)
    }

    fun updateCartNote(stagingLevel: Int, note: String) {
        if (view?.isAttached == false) {
            return
        }
        mUpdateCartInfoTask.setStagingLevel(stagingLevel)
        mUpdateCartInfoTask.setNote(note)
        mUpdateCartInfoTask.restart(true)
    }

    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    fun printBill() {
        view?.showLoading()
        // The app language is passed as the title and a BillPrintRenderer as the image loader
        // before every print, whether first or repeated.
        mPrintBillTask.setTitle(OchaMobileApp.getInstance().language)
        mPrintBillTask.setImageLoader(BillPrintRenderer())
        if (isFirstRun) {
            isFirstRun = false
            mPrintBillTask.executeWith(object : Subscriber<PrinterEvent?>() {
                override fun onNext(printerEvent: PrinterEvent?) {
                    // A null event is treated as a print timeout and shown in a message dialog,
                    // which requires the view to be an EditCartInfoActivity.
                    if (printerEvent == null) {
                        view?.hideLoading()
                        val editCartActivity = view as EditCartInfoActivity
                        ToastUtil.showMessageDialog(editCartActivity, R.string.oc_error_printer_print_timeout)
                        return
                    }
                    when (printerEvent.state) {
                        // Connect and print failures are shown through showOrderCount with their
                        // error strings; success is only logged, and other states do nothing.
                        PrinterEvent.PrinterState.CONNECT_FAILED -> view?.showOrderCount(R.string.oc_error_printer_connect_failed)
                        PrinterEvent.PrinterState.PRINT_FAILED -> view?.showOrderCount(R.string.oc_error_printer_print_timeout)
                        PrinterEvent.PrinterState.PRINT_SUCCEED -> Logger2.info("[Printer] print bill success")
                        else -> {}
                    }
                    view?.hideLoading()
                }

                override fun onError(e: Throwable) {
                    view?.onError(e)
                    view?.hideLoading()
                }

                override fun onCompleted() {}
            })
        } else {
            // Later calls fire the existing subscription again, so results keep going to the
            // subscriber created by the first call.
            mPrintBillTask.trigger()
        }
    }
}
