/*
 * Drives the cart checkout screen around one staging cart. Injected tasks load, edit, commit,
 * split and print that cart, and each result is passed to the view. loadCart and clearStagingCart
 * store the cart in mStagingCart, and the save, print and hasChanges paths later read it from
 * there. Each save path resets and fills mCommitStagingCartTask, then calls commitStagingCart.
 * That method prints kitchen tickets for the committed pair and pushes the committed cart to the
 * server list task. Kitchen printing, bill printing and the failure dialogs call back into one
 * another.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import androidx.annotation.RequiresPermission
import app.presenter.BasePresenter
import app.presenter.view
import app.cart6.PrintBillTask
import app.cart6.SplitCartTask
import app.cart6.SplitResult
import app.cart.CartCheckoutTask
import app.cart.CartItemWatchUsecase
import app.cart.CartListUsecase
import app.cart.CartLoadUsecase
import app.cart.CartChangeChecker as CompareCartTask
import app.cart.DailySequenceUsecase
import app.cart.DefaultStagingCartTask
import app.cart.DineTypeChangeTask
import app.cart.GetOrCreateTableCartUsecase
import app.cart.LoadSavedCartTask
import app.cart.RemoveItemCartAction
import app.cart.SaveCartTask
import app.cart.ServerCartUpdateTask
import app.cart.StagingCartEditTask
import app.cart.StagingCartUpdateTask
import app.cart.UpdateOrderSequenceUsecase
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.exception.HostErrorException
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartPair
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField
import com.ixtefen.android.ocha.domain.interactor.order.model.BillImage
import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask
import com.ixtefen.android.ocha.ochamobile.app.OchaConst
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.widget.PrinterErrorDialogActivity
import com.ocha.mobile.vn.R
import cartdiff.CartChangeChecker
import cartdiff.CartDiff
import ewallet.getEWalletLogoOnBill
import app.printing.BillPrintRenderer
import app.printing.KitchenTicketListRenderer
import app.printing.KitchenTicketRenderer
import app.printing.ToastUtil
import app.printing3.KitchenBatchPrintingResultData
import app.printing3.KitchenPrintingUseCase
import app.printing3.PrintKitchenCartTask
import app.printing3.PrintKitchenCartTask2
import log.Logger2
import app.core.AppLog
import app.member.model.Member
import app.member.model.OrderMemberData
import app.membership2.AddOrUpdateMemberTask
import app.membership2.GetMemberInfoTask
import common.Pair as ValuePair
import rx.Subscriber
import app.net.config.ShopSettings
import app.config4.LoadSettingTask2
import subscriber.DialogSubscriber
import app.cart.staging.ClearStagingCartTask
import app.cart.staging.LoadPrinterCollectionTask
import app.cart.staging.LoadStagingCartTask
import app.cart.staging.PrinterCollection
import app.order2.StringUtils
import app.order2.TimeUtils
import app.order2.UserSession
import java.io.InputStream
import java.util.Date

/**
 * Presenter for CartCheckoutView. Every task field is lateinit and must be assigned before the
 * first method that uses it runs; otherwise Kotlin throws UninitializedPropertyAccessException.
 * View calls go through view?, so a missing view skips them.
 */
class CartPresenter3(view: CartCheckoutView) : BasePresenter<CartCheckoutView>(view) {

    /**
     * Last take-away number that mGetTakeAwayOrderNoTask delivered. It starts at 0, and the view
     * receives it unchanged when that task fails.
     */
    private var takeAwayOrderNo = 0

    /**
     * Cart on screen, set by loadCart and clearStagingCart. It is null until one of them delivers.
     * saveCart and the clearStagingCart and loadCart callbacks force-read it.
     */
    private var mStagingCart: StagingCart? = null

    /**
     * Limit read by canPrintBill. 0 means no limit, and it stays 0 until loadOpenBillSetting
     * receives non-null settings.
     */
    private var printingLimit = 0

    /**
     * Makes syncCart subscribe at most once. Only syncCart sets it, and it is never set back to
     * false.
     */
    private var subscribed = false
    /**
     * True until the first printBill call that passes the limit check. That call subscribes to
     * mPrintBillTask; every later call only triggers it.
     */
    private var firstPrintPending = true
    /**
     * Client id of the last loaded cart whose cartId is above 0. syncCart matches incoming server
     * carts against it.
     */
    private var stagingClientId = ""
    /**
     * Controls whether loadCart's compare result redraws the view. It is cleared before a commit
     * or a new-table request. It is set back to true only by handleError and by
     * createCartWithTable's error path.
     */
    private var shouldRefreshCart = true

    /**
     * The dine type must be set before the restart so that the new run uses it.
     */
    fun updateDineType(dineIn: DineType) {
        mUpdateCartDineTypeTask.setDineType(dineIn)
        mUpdateCartDineTypeTask.restart(true)
    }

    /**
     * Requests a cart for the given area and table and sends the view home when it arrives.
     * shouldRefreshCart is cleared first, so loadCart stops redrawing while the new cart is set
     * up. It is restored only if the request fails.
     */
    private fun createCartWithTable(areaId: String, tableId: String) {
        shouldRefreshCart = false
        mCreateNewCartWithTable.setAreaAndTable(areaId, tableId)
        mCreateNewCartWithTable.executeWith(object : Subscriber<StagingCart>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.error(e)
                shouldRefreshCart = true
            }

            override fun onNext(newCart: StagingCart) {
                view?.goHome()
            }
        })
    }

    /**
     * Opens another bill on the current cart's area and table. An attached but inactive view
     * blocks the call; a null view does not. A missing cart, table, area id or table id makes it
     * do nothing.
     */
    fun addBillToCurrentTable() {
        if (view != null && !view!!.isActive) return
        if (mStagingCart?.table?.areaClientId != null
            && (mStagingCart?.table?.tableClientId != null)) createCartWithTable(
            mStagingCart!!.table.areaClientId,
            mStagingCart!!.table.tableClientId
        )
    }

    /**
     * Reads the shop settings and configures the view from them. Null settings change nothing, so
     * printingLimit keeps its previous value.
     */
    fun loadOpenBillSetting() {
        mLoadSettingTask.resubscribe(object : Subscriber<ShopSettings>() {
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onCompleted() {}
            override fun onNext(shopSettings: ShopSettings?) {
                if (shopSettings != null) {
                    // A flag counts as on only when its value is exactly "1". For example, "true"
                    // or "01" counts as off.
                    val openBillEnabled =
                        "1" == shopSettings.getSettingValue(ShopSettingField.OPEN_BILL_ENABLED)
                    val memberShipEnabled =
                        "1" == shopSettings.getSettingValue(ShopSettingField.SETTING_MEMBERSHIP_ENABLED)
                    view?.setPrintBillVisible(shopSettings.isPrintCartIssueBillEnabled)
                    view?.setSaveEnabled(openBillEnabled)
                    view?.setNoteOverridden(memberShipEnabled)
                    view?.onOpenBillSettingLoaded(shopSettings.openBillSetting)
                    view?.setCanMerge(
                        shopSettings.isSettingEnabled(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_QUEUE_NUMBER_ON_RECEIPT)
                    )
                    // canPrintBill reads this value, so a bill printed before the settings arrive
                    // is checked against the previous limit.
                    printingLimit = shopSettings.printTimesLimit
                }
            }
        }, true)
    }

    /**
     * Both the item and the discount are set before execute; a null discount is passed through as
     * is.
     */
    fun removeItem(cartItem: CartItem, discount: CartAction?) {
        mRemoveCartItemUsecase.setItemToRemove(cartItem)
        mRemoveCartItemUsecase.setStagingDiscount(discount)
        mRemoveCartItemUsecase.execute()
    }

    /**
     * Shows the print-failure dialog for a failed kitchen batch and retries that batch through
     * printBillWithRetry when the user confirms. It returns without a dialog when OchaMobileApp
     * isExpired is false.
     */
    private fun retryPrintOnError(
        result: KitchenBatchPrintingResultData?,
        printBillAfter: Boolean
    ) {
        if (!OchaMobileApp.get().isExpired) return
        // The dialog shows the failed job's cart, or null when there is no result or no failed
        // job.
        val cart =
            if (result?.failedJob == null) null else result.failedJob?.cart
        ToastUtil.showPrintFailDialog(object : DialogSubscriber<PrinterErrorDialogActivity.DialogResult>() {
            override fun onNext(dialogPrintResult: PrinterErrorDialogActivity.DialogResult) {
                if (dialogPrintResult.isPositive()) {
                    printBillWithRetry(result, printBillAfter)
                }
            }
        }, 100, cart)
    }

    /**
     * Sends the given batch again through mKitchenFailedPrintingRetryTask. A thrown error with
     * printBillAfter true prints the bill. A thrown error without it opens the dialog again, with
     * printBillAfter false. A PRINT_FAILED result opens the dialog and keeps the flag. Any other
     * result prints the bill only when printBillAfter is true.
     */
    private fun printBillWithRetry(
        result: KitchenBatchPrintingResultData?,
        printBillAfter: Boolean
    ) {
        mKitchenFailedPrintingRetryTask.batchResult = result
        mKitchenFailedPrintingRetryTask.resubscribe(object : Subscriber<KitchenBatchPrintingResultData>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.error(e)
                // The retry task is cancelled in every outcome before the next dialog can
                // resubscribe it.
                mKitchenFailedPrintingRetryTask.cancel2()
                if (printBillAfter) {
                    printBill()
                    return
                }
                retryPrintOnError(result, false)
            }

            override fun onNext(printerEvent: KitchenBatchPrintingResultData?) {
                val event: PrinterEvent? = printerEvent?.printerEvent
                mKitchenFailedPrintingRetryTask.cancel2()
                if (event?.state == PrinterEvent.PrinterState.PRINT_FAILED) {
                    // The new result is passed on rather than the first batch, so the next retry
                    // targets what failed this time.
                    retryPrintOnError(printerEvent, printBillAfter)
                } else {
                    if (printBillAfter) {
                        printBill()
                    }
                }
            }
        }, true)
    }

    /**
     * Runs mCommitStagingCartTask as the calling save method configured it. On success it tells
     * the view, stops the staging cart watch and reports either a saved bill or a database error.
     * It then prints kitchen changes, treating the pair's first cart as the new cart and the
     * second as the origin. Finally it pushes the first cart to the server list task and only logs
     * errors from that push. shouldRefreshCart stays false after a successful commit.
     */
    private fun commitStagingCart() {
        view?.showLoading()
        shouldRefreshCart = false
        mCommitStagingCartTask.executeWith(object : Subscriber<CartPair>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.hideLoading()
                handleError(e)
            }

            override fun onNext(commitResult: CartPair?) {
                view?.onCartSaved()
                view?.hideLoading()
                // Stops the watch that loadCart subscribed, so the committed cart is not reloaded
                // into this screen.
                mLoadStagingCartUsecase.cancel2()
                // A null pair closes the cart, and printCartChanges below still runs, with two
                // null carts.
                if (commitResult == null) {
                    ToastUtil.showToastNoIconRes(R.string.oc_error_database)
                    view?.onCartClosed()
                } else {
                    view?.onBillSaved()
                }
                printCartChanges(commitResult?.first, commitResult?.second)
                // The server push runs only when the pair exists and its first cart is non-null.
                commitResult?.first?.let { cart ->
                    val cartList = listOf(cart)
                    mCreateOrUpdateCartWithServerTask.loadCarts(cartList, object : Subscriber<Any>() {
                        override fun onCompleted() {}
                        override fun onError(e: Throwable) {
                            Logger2.error(e)
                        }

                        override fun onNext(o: Any) {}
                    })
                }

            }
        })
    }

    /**
     * Loads a staging cart, stores it, then runs the compare task to fill the cart's dirty and
     * revertable flags before showing it. Unlike loadCart, it ignores shouldRefreshCart. When the
     * compare fails, the cart is still shown with its flags unchanged.
     */
    fun clearStagingCart() {
        mClearStagingCartUsecase.executeWith(object : Subscriber<StagingCart>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onNext(stagingCart: StagingCart) {
                mStagingCart = stagingCart
                mCompareCartTask.executeWith(object : Subscriber<ValuePair<Boolean, Boolean>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        view?.showError(e)
                        view?.onCartLoaded(mStagingCart!!)
                    }

                    override fun onNext(result: ValuePair<Boolean, Boolean>) {
                        mStagingCart!!.dirty = result.first
                        mStagingCart!!.revertable = result.second
                        view?.onCartLoaded(mStagingCart!!)
                        // The load task is cancelled only after a successful compare; on a compare
                        // error it stays subscribed.
                        mClearStagingCartUsecase.cancel2()
                    }
                })
            }
        })
    }

    /**
     * Sorts commit errors. A lost host connection, like any other error, goes to showError. A
     * HostErrorException with code 13 instead marks the cart saved, shows the outdated-data toast
     * and restarts host sync. Every case sets shouldRefreshCart back to true, so loadCart redraws
     * again.
     */
    private fun handleError(throwable: Throwable) {
        if (throwable is HostSvrConnectLostException) {
            view?.showError(throwable)
        } else if (throwable is HostErrorException
            && throwable.code == 13
        ) {
            view?.onCartSaved()
            ToastUtil.showToastNoIconRes(R.string.oc_error_data_outdated)
            resetSyncTask()
        } else {
            view?.showError(throwable)
        }
        shouldRefreshCart = true
    }

    /**
     * The pending-upload flag is cleared before the restart, so the restarted sync runs with it
     * false.
     */
    private fun resetSyncTask() {
        mSyncWithHostTask.setUploadPending(false)
        mSyncWithHostTask.restart(true)
    }

    /**
     * Stores the given queue number as the order sequence with the current time as its refresh
     * time. Both values must be set before execute.
     */
    private fun setDateFromTakeAway(sequence: Int) {

        val date =  Date(TimeUtils.now())
        mUpdateOrderNoTask.lastRefreshTime = date
        mUpdateOrderNoTask.sequence = sequence
        mUpdateOrderNoTask.execute()
    }

    /**
     * Asks for the take-away number for the current date. On success the number is stored, so a
     * later failure shows that number again; before any success, a failure shows 0.
     */
    fun loadTakeAwayOrderNo() {
        val date =  Date(TimeUtils.now())
        mGetTakeAwayOrderNoTask.setDate(date)

        mGetTakeAwayOrderNoTask.executeWith(object : Subscriber<Int>() {
            override fun onCompleted() {}
            override fun onError(throwable: Throwable) {
                view?.setTakeAwayOrderNo(takeAwayOrderNo)
            }

            override fun onNext(orderNo: Int?) {
                takeAwayOrderNo = orderNo!!
                view?.setTakeAwayOrderNo(takeAwayOrderNo)
            }
        })
    }

    /**
     * Commits the cart as take-away. It clears the staging table, resets the commit task, fills it
     * with the given name, queue number, note and provider, records the queue number as the day's
     * sequence, then commits. The table and sequence updates are started with execute, and the
     * commit does not wait for their results.
     */
    fun saveTakeAway(customerName: String, note: String, queueNumber: Int, provider: Int) {
        if (view != null && !view!!.isActive
        ) return
        mUpdateCartInfoTask.setStagingTable(null)
        mUpdateCartInfoTask.execute()
        mCommitStagingCartTask.reset()
        mCommitStagingCartTask.withDineType(DineType.TAKE_AWAY)
            .withName(customerName)
            .withQueueNumber(queueNumber)
            .withNote(note)
            .withProvider(provider)
        setDateFromTakeAway(queueNumber)
        commitStagingCart()
    }

    /**
     * Commits as dine-in using the stored cart's table number, name, customer count, note and
     * member. With no stored cart it uses table 0, OchaConst.INSTANCE.constValue customers and an
     * empty note.
     */
    fun saveToTable() {
        if (view != null && !view!!.isActive
        ) return
        mCommitStagingCartTask.reset()
        mCommitStagingCartTask.withDineType(DineType.DINE_IN)
            .withTableNumber(if (mStagingCart == null) 0 else mStagingCart!!.tableNumber)
            .withName(mStagingCart?.name)
            .withCustomerCount(if (mStagingCart == null) OchaConst.INSTANCE.constValue else mStagingCart!!.customerCount)
            .withNote(mStagingCart?.note ?: "")
            .withStagingMember(mStagingCart?.stagingMember)
        commitStagingCart()
    }

    /**
     * Commits as dine-in to the staging table picked on the cart, using that table's name and
     * table number 0. It does nothing when there is no cart or no staging table.
     */
    fun saveToStagingTable() {
        if (view != null && !view!!.isActive
        ) return
        if (mStagingCart == null || mStagingCart!!.stagingTable == null) return
        mCommitStagingCartTask.reset()
        mCommitStagingCartTask.withDineType(DineType.DINE_IN)
            .withCustomerCount(
                if (StringUtils.isEmpty(mStagingCart?.newCustomerCount)
                ) OchaConst.INSTANCE.constValue else mStagingCart?.newCustomerCount?.toIntOrNull() ?: 0
            )
            .withNote(mStagingCart?.newNote ?: "")
            .withTableNumber(0)
            .withName(mStagingCart?.stagingTable?.tableName)
            .withStagingMember(mStagingCart?.stagingMember)
        commitStagingCart()
    }

    /**
     * Commits under the stored cart's own client id. The cart, its customer count and its table
     * number must be non-null. It sets no dine type on the reset task, unlike the other save
     * methods.
     */
    fun saveCart() {
        if (view != null && !view!!.isActive
        ) return
        mCommitStagingCartTask.reset()
        mCommitStagingCartTask.withClientId(mStagingCart?.clientId)
            .withCustomerCount(mStagingCart?.customerCount!!)
            .withName(mStagingCart?.name)
            .withNote(mStagingCart?.note ?: "")
            .withTableNumber(mStagingCart?.tableNumber!!)
            .withStagingMember(mStagingCart?.stagingMember)
        commitStagingCart()
    }

    /**
     * Stops the staging cart watch, then restarts mNewStagingCartTask.
     */
    fun closeCart() {
        mLoadStagingCartUsecase.cancel2()
        mNewStagingCartTask.restart(true)
    }

    /**
     * Does the same as closeCart; deleteCart calls this one after each of its outcomes.
     */
    fun resetCart() {
        mLoadStagingCartUsecase.cancel2()
        mNewStagingCartTask.restart(true)
    }

    /**
     * The member may be null. The view receives whatever cart the task delivers.
     */
    fun updateMember(customerInfo: Member?) {
        mUpdateMemberTask.memberAccountInfo = customerInfo
        mUpdateMemberTask.resubscribe(object : Subscriber<StagingCart>() {
            override fun onError(e: Throwable) {
                view?.showError(e)
            }
            override fun onCompleted() {}
            override fun onNext(cart: StagingCart) {
                view?.onCartLoaded(cart)
            }
        }, true)
    }

    /**
     * Subscribes once to server cart events and checks each event's data, cast to a list of carts,
     * for the cart that this screen loaded. Only a match whose enabled flag is false tells the
     * view that another device deleted the cart.
     */
    fun syncCart() {
        if (subscribed) return
        subscribed = true
        mMonitorCartUpdateTask.executeWith(object : DialogSubscriber<CartEvent>() {
            override fun onNext(cartEvent: CartEvent?) {
                (cartEvent?.data as List<Cart>?)?.forEach { cart ->
                    if (cart.clientId == stagingClientId) {
                        if (!cart.enabled) {
                            view?.onCartDeletedByOthers()
                        }
                        // forEach is inline, so this return leaves onNext itself: the first
                        // matching cart ends the scan, and later carts in the same event are not
                        // checked.
                        return
                    }
                }
            }
        })
    }

    /**
     * The value passed as cartId becomes the task's memberId. Errors are dropped, so a failed
     * lookup gives the view no callback.
     */
    fun loadMember(cartId: Long) {
        mLoadMemberTask.memberId = cartId
        mLoadMemberTask.resubscribe(object : Subscriber<Member>() {
            override fun onError(e: Throwable) {}
            override fun onCompleted() {}
            override fun onNext(cartMember: Member?) {
                view?.onMemberLoaded(cartMember)
            }
        }, true)
    }

    /**
     * Subscribes to the staging cart watch. Each delivered cart replaces mStagingCart, and the
     * compare task then fills its dirty and revertable flags before the view is redrawn. The
     * redraw happens only while shouldRefreshCart is true. The two restarts at the end run right
     * after the subscription is made and do not wait for any cart.
     */
    fun loadCart() {
        mLoadStagingCartUsecase.resubscribe(object : Subscriber<StagingCart>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onNext(cart: StagingCart) {
                mStagingCart = cart
                // A cart with cartId 0 keeps the previous stagingClientId, so syncCart keeps
                // watching the earlier saved cart.
                if (cart.cartId > 0L) {
                    stagingClientId = cart.clientId
                }
                mCompareCartTask.executeWith(object : Subscriber<ValuePair<Boolean, Boolean>>() {
                    override fun onCompleted() {}
                    // A compare failure still shows the cart, with its flags unchanged, even when
                    // shouldRefreshCart is false.
                    override fun onError(e: Throwable) {
                        Logger2.error(e)
                        view?.onCartLoaded(mStagingCart!!)
                    }

                    override fun onNext(result: ValuePair<Boolean, Boolean>) {
                        mStagingCart!!.dirty = result.first
                        mStagingCart!!.revertable = result.second
                        if (shouldRefreshCart) {
                            view?.onCartLoaded(mStagingCart!!)
                        }
                    }
                })
            }
        }, true)
        mUpdateStagingCartTask.restart(true)
        mMergeStagingCartWithUpdatedCartUsecase.restart(true)
    }

    // false only when there is no cart or the cart is a dirty, not completed one with nothing in it
    fun hasChanges(): Boolean {
        // Example: a dirty cart that is not completed returns true with one staging item and false
        // when all four lists are null or empty.
        return mStagingCart != null && (mStagingCart!!.isCompleted || !mStagingCart!!.dirty || mStagingCart!!.stagingItems != null && !mStagingCart!!.stagingItems
            .isEmpty() || (mStagingCart!!.stagingExtraFees
            != null) && !mStagingCart!!.stagingExtraFees.isEmpty() || mStagingCart!!.percentDiscountUsageList != null && !mStagingCart!!.percentDiscountUsageList
            .isEmpty() || mStagingCart!!.priceDiscountUsageList != null && !mStagingCart!!.priceDiscountUsageList
            .isEmpty())
    }

    /**
     * With no callback the task runs through execute and nothing observes it; with a callback,
     * that subscriber is attached through resubscribe.
     */
    fun saveStagingCart(callback: Subscriber<StagingCart>?) {
        if (callback == null) {
            mClearStagingCartUsecase.execute()
        } else {
            mClearStagingCartUsecase.resubscribe(callback, true)
        }
    }

    /**
     * Saves the given cart locally and to the server; the two loadCarts calls start one after the
     * other without waiting. After the local save it compares originCart with a copy of cart. It
     * prints kitchen tickets only when they differ. Every branch then resets the cart, closes it
     * and hides the loading indicator.
     */
    fun deleteCart(originCart: Cart, cart: Cart) {
        if (view != null && !view!!.isActive
        ) return
        view?.showLoading()
        // Copy taken before any task receives cart; the diff below compares originCart against
        // this copy.
        val updateBeforeCommit =
            Cart(cart)
        mCreateOrUpdateCartTask.loadCarts(listOf(cart),
            object : Subscriber<List<Cart>>() {
                override fun onError(e: Throwable) {
                    view?.hideLoading()
                    view?.showError(e)
                }

                override fun onCompleted() {}
                override fun onNext(o: List<Cart>) {
                    // The monitor is cancelled, but subscribed stays true, so a later syncCart
                    // call will not subscribe again.
                    mMonitorCartUpdateTask.cancel2()
                    view?.onCartSaved()
                    val cartController: CartDiff =
                        CartChangeChecker.compare(originCart, updateBeforeCommit)
                    // isChanged is called with true here, as the printing condition for this
                    // delete flow.
                    if (cartController.isChanged(true)) {
                        val printer =
                            if (OchaMobileApp.get().isStateLoaded) mSlavePrintKitchenCartTask else mPrintKitchenCartTask
                        printer.cancel()
                        printer.setJobHandler(KitchenTicketRenderer())
                        printer.setOriginCart(originCart)
                        printer.setCart(cart)
                        printer.setPrintCallback(KitchenTicketListRenderer())
                        printer.executeWith(object : Subscriber<KitchenBatchPrintingResultData>() {
                            override fun onError(e: Throwable) {
                                Logger2.error(e)
                                printer.cancel2()
                                view?.onCartClosed()
                                view?.hideLoading()
                                ToastUtil.showErrorToastRes(R.string.oc_error_printer_connect_failed)
                                // The printer error path also resets the cart, so the user leaves
                                // the screen whether or not the kitchen ticket printed.
                                resetCart()
                            }

                            override fun onNext(printerEvent: KitchenBatchPrintingResultData?) {
                                printer.cancel2()
                                if (printerEvent?.printerEvent?.state == PrinterEvent.PrinterState.PRINT_FAILED) {
                                    ToastUtil.showErrorToastRes(R.string.oc_error_printer_connect_failed)
                                }
                                resetCart()
                                view?.onCartClosed()
                                view?.hideLoading()
                            }

                            override fun onCompleted() {}
                        })
                    } else {
                        resetCart()
                        view?.onCartClosed()
                        view?.hideLoading()
                    }
                }
            })
        mCreateOrUpdateCartWithServerTask.loadCarts(listOf(cart), object : Subscriber<Any>() {
            override fun onError(e: Throwable) {
                view?.showError(e)
            }

            override fun onCompleted() {}
            override fun onNext(o: Any) {}
        })
    }

    /**
     * Prints kitchen tickets for the difference between cart and originCart. It uses the slave
     * task when isStateLoaded is true; every kitchen printing path here makes the same choice. A
     * thrown error offers a dialog that reruns this method with the same carts. A PRINT_FAILED
     * result goes to retryPrintOnError instead, which retries only the failed batch and never
     * prints the bill.
     */
    private fun printCartChanges(cart: Cart?, originCart: Cart?) {
        val printer =
            if (OchaMobileApp.get().isStateLoaded) mSlavePrintKitchenCartTask else mPrintKitchenCartTask
        printer.cancel()
        printer.setCart(cart)
        printer.setOriginCart(originCart)
        printer.setJobHandler(KitchenTicketRenderer())
        printer.setPrintCallback(KitchenTicketListRenderer())
        printer.executeWith(object : Subscriber<KitchenBatchPrintingResultData>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Logger2.error(e)
                printer.cancel2()
                showPrinterErrorForCarts(cart, originCart)
            }

            override fun onNext(o: KitchenBatchPrintingResultData?) {
                val printState: PrinterEvent? = o?.printerEvent
                printer.cancel2()
                if (printState?.state == PrinterEvent.PrinterState.PRINT_FAILED) {
                    retryPrintOnError(o, false)
                }
            }
        })
    }

    /**
     * Shows the failure dialog for cart, or for originCart when cart is null. A positive answer
     * reruns printCartChanges with both carts, so the dialog appears again each time printing
     * throws. It returns at once when isExpired is false.
     */
    private fun showPrinterErrorForCarts(cart: Cart?, originCart: Cart?) {
        if (!OchaMobileApp.get().isExpired) return
        var targetedCart = cart
        if (targetedCart == null) targetedCart = originCart
        ToastUtil.showPrintFailDialog(object : DialogSubscriber<PrinterErrorDialogActivity.DialogResult>() {
            override fun onNext(dialogPrintResult: PrinterErrorDialogActivity.DialogResult) {
                if (dialogPrintResult.isPositive()) {
                    printCartChanges(cart, originCart)
                }
            }
        }, 100, targetedCart)
    }

    /**
     * Prints the customer bill for mStagingCart unless the limit is reached; in that case it hides
     * loading and notifies the view. Cart, member and logo are set on the task on every call. The
     * result dialogs cast the view to CartActivity, so the view must be of that type.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    fun printBill() {
        if (!canPrintBill()) {
            view?.hideLoading()
            view?.onPrintLimitReached()
            return
        }
        view?.showLoading()
        mPrintBillTask.setTitle(OchaMobileApp.get().language)
        mPrintBillTask.setImageLoader(BillPrintRenderer())
        mPrintBillTask.setCart(mStagingCart)
        // Member data is attached only when the cart already has an order id above 0. The other
        // fields are fixed to 0, empty text and the default order status.
        if (mStagingCart != null && mStagingCart!!.orderId > 0L) {
            val memberData = OrderMemberData(
                UserSession.getMerchantId(),
                mStagingCart!!.orderId,
                0L,
                0L,
                "",
                OrderStatus.ORDER_STATUS_DEFAULT.id
            )
            mPrintBillTask.setMember(memberData)
        }
        // A new logo stream is opened on every call, including calls that only trigger an existing
        // run.
        val eWalletLogo: InputStream =
            OchaMobileApp.get().baseContext.resources.openRawResource(
                getEWalletLogoOnBill()
            )
        mPrintBillTask.setOrder(BillImage(eWalletLogo))
        if (firstPrintPending) {
            // Cleared before subscribing, so even a first print that fails makes later calls use
            // trigger.
            firstPrintPending = false
            mPrintBillTask.executeWith(object : Subscriber<PrinterEvent>() {
                override fun onError(e: Throwable) {
                    view?.showError(e)
                    view?.hideLoading()
                }

                override fun onCompleted() {}
                override fun onNext(printerEvent: PrinterEvent?) {
                    if (printerEvent == null) {
                        view?.hideLoading()
                        ToastUtil.showMessageDialog(
                            view as CartActivity, R.string.oc_error_printer_print_timeout
                        )
                        return
                    }
                    // Connect and print failures open a dialog; success is only logged, and any
                    // other state shows nothing.
                    when (printerEvent.state) {
                        PrinterEvent.PrinterState.CONNECT_FAILED -> ToastUtil.showMessageDialog(
                            view as CartActivity, R.string.oc_error_printer_connect_failed
                        )

                        PrinterEvent.PrinterState.PRINT_FAILED -> ToastUtil.showMessageDialog(
                            view as CartActivity, R.string.oc_error_printer_print_timeout
                        )

                        PrinterEvent.PrinterState.PRINT_SUCCEED -> Logger2.info("[Printer] print bill success")
                        else -> {}
                    }
                    // deviceOffline, set when the QR request failed, is checked on its own, so a
                    // bill can print and still show the dynamic QR error.
                    if (printerEvent.deviceOffline) {
                        ToastUtil.showMessageDialog(
                            view as CartActivity,
                            R.string.oc_error_get_qr_dynamic
                        )
                    }
                    view?.hideLoading()
                }
            })
        } else {
            // Later calls reuse the first subscription, so their results reach the callbacks
            // above.
            mPrintBillTask.trigger()
        }
    }

    /**
     * Owners always pass, and a limit of 0 means no limit. Otherwise the cart's printingCount must
     * be below the limit. Example: with limit 2, count 1 passes and count 2 blocks. With no cart,
     * the count is taken as 0.
     */
    private fun canPrintBill(): Boolean {
        return (UserSession.getUser().isOwner
                || printingLimit == 0
                || (mStagingCart?.printingCount ?: 0) < printingLimit)
    }

    /**
     * Commits and reloads the staging cart through a task set to repeat once. For the resulting
     * pair it prints kitchen tickets, which go on to print the bill, and pushes the pair's first
     * cart, which must be non-null, to the server list task. Loading is hidden by the later
     * printing steps or on a commit error.
     */
    fun saveAndPrintBill() {
        view?.showLoading()
        mCommitAndLoadStagingCartTask.setRepeatOnce(true)
        mCommitAndLoadStagingCartTask.resubscribe(object : Subscriber<CartPair>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
                view?.hideLoading()
            }

            override fun onNext(commitResult: CartPair) {
                printKitchenCart(commitResult)

                val cartList = listOf(commitResult.first!!)
                mCreateOrUpdateCartWithServerTask.loadCarts(
                    cartList,
                    object : Subscriber<Any>() {
                        override fun onCompleted() {}
                        override fun onError(e: Throwable) {
                            view?.showError(e)
                        }

                        override fun onNext(o: Any) {}
                    })
            }
        }, true)
    }

    /**
     * Prints the whole current staging cart to the kitchen. The origin is null, so nothing is
     * compared with an earlier cart. Connect and print failures both show the connect-failed
     * toast, and nothing is retried.
     */
    fun sendToKitchen() {
        val printer = if (OchaMobileApp.get().isStateLoaded) mSlavePrintKitchenCartTask else mPrintKitchenCartTask
        printer.cancel()
        printer.setJobHandler(KitchenTicketRenderer())
        printer.setCart(mStagingCart)
        printer.setOriginCart(null)
        printer.setPrintCallback(KitchenTicketListRenderer())
        printer.executeWith(object : Subscriber<KitchenBatchPrintingResultData>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view?.showError(e)
                printer.cancel2()
            }

            override fun onNext(o: KitchenBatchPrintingResultData?) {
                val printState: PrinterEvent? = o?.printerEvent
                printer.cancel2()
                when (printState?.state) {
                    PrinterEvent.PrinterState.CONNECT_FAILED -> ToastUtil.showErrorToastRes(R.string.oc_error_printer_connect_failed)
                    PrinterEvent.PrinterState.PRINT_FAILED -> ToastUtil.showErrorToastRes(R.string.oc_error_printer_connect_failed)
                    PrinterEvent.PrinterState.PRINT_SUCCEED -> Logger2.info("[Printer] success")
                    else -> {}
                }
            }
        })
    }

    /**
     * Tells the view whether a kitchen printer and an ocPrinter are present. A null collection or
     * an error reports both as absent, and an error is also shown.
     */
    fun loadPrinterStatus() {
        mLoadAllPrinterTask.resubscribe(object : Subscriber<PrinterCollection>() {
            override fun onError(e: Throwable) {
                AppLog.errorWithTag("[Printer Log]",
                "CartPresenter loadPrinterSettings Failed", e
                )
                view?.showError(e)
                view?.updatePrinterStatus(false, false)
            }

            override fun onCompleted() {}
            override fun onNext(data: PrinterCollection?) {
                if (data != null) {
                    val hasKitchenPrinter = data.kitchenPrinter != null
                    val hasCashierPrinter = data.ocPrinter != null
                    AppLog.infoFormat("[Printer Log]",                        "HasKitchenPrinter : " + hasKitchenPrinter + ", HasCashierPrinter : " + hasCashierPrinter
                    )
                    view?.updatePrinterStatus(hasKitchenPrinter, hasCashierPrinter)
                } else {
                    AppLog.infoFormat("[Printer Log]",                        "HasKitchenPrinter : false, HasCashierPrinter : false"
                    )
                    view?.updatePrinterStatus(false, false)
                }
            }
        }, true)
    }

    /**
     * Prints the kitchen difference for a committed pair, with the second cart as origin, then
     * prints the bill in most outcomes. When isExpired is false, any failure goes straight to
     * printBill. When it is true, a failure opens a dialog: declining prints the bill. Accepting
     * reruns this method, and after a PRINT_FAILED result it also starts printBillWithRetry for
     * the failed batch with printBillAfter true.
     */
    private fun printKitchenCart(commitResult: CartPair) {
        val printer =
            if (OchaMobileApp.get().isStateLoaded) mSlavePrintKitchenCartTask else mPrintKitchenCartTask
        printer.cancel()
        printer.setRunning(false)
        printer.setJobHandler(KitchenTicketRenderer())
        printer.setOriginCart(commitResult.second)
        printer.setCart(commitResult.first)
        printer.setPrintCallback(KitchenTicketListRenderer())
        printer.resubscribe(object : Subscriber<KitchenBatchPrintingResultData>() {
            override fun onError(e: Throwable) {
                Logger2.error(e)
                printer.cancel2()
                if (!OchaMobileApp.get().isExpired) {
                    printBill()
                    return
                }
                ToastUtil.showPrintFailDialog(object : DialogSubscriber<PrinterErrorDialogActivity.DialogResult>() {
                    override fun onNext(dialogPrintResult: PrinterErrorDialogActivity.DialogResult) {
                        if (dialogPrintResult.isPositive()) {
                            printKitchenCart(commitResult)
                        } else {
                            printBill()
                        }
                    }
                }, 100, commitResult.first)
            }

            override fun onNext(printerEvent: KitchenBatchPrintingResultData?) {
                printer.cancel2()
                if (printerEvent?.printerEvent?.state == PrinterEvent.PrinterState.PRINT_FAILED) {
                    // Detaches this subscriber from the task before a retry subscribes a new one.
                    unsubscribe()
                    if (!OchaMobileApp.get().isExpired) {
                        printBill()
                    } else {
                        // The dialog shows the failed job's cart, which may be null, rather than
                        // the committed cart used on the error path.
                        val targetedCart = printerEvent?.failedJob?.cart
                        ToastUtil.showPrintFailDialog(object : DialogSubscriber<PrinterErrorDialogActivity.DialogResult>() {
                            override fun onNext(dialogPrintResult: PrinterErrorDialogActivity.DialogResult) {
                                if (dialogPrintResult.isPositive()) {
                                    printKitchenCart(commitResult)
                                    printBillWithRetry(printerEvent, true)
                                } else {
                                    printBill()
                                }
                            }
                        }, 100, targetedCart)
                    }
                } else {
                    printBill()
                }
            }

            override fun onCompleted() {}
        }, true)
    }

    /**
     * Splits the selected items into a new cart. On success it loads the split cart as the new
     * staging cart and refreshes both the original and the split cart on the server list task. A
     * null result shows a database error and does nothing more.
     */
    fun splitBill(selectedMap: Map<String, Int>) {
        if (view != null && !view!!.isActive
        ) return
        view?.showLoading()
        mSplitBillTask.setSelectedItems(selectedMap)
        mSplitBillTask.resubscribe(object : Subscriber<SplitResult>() {
            override fun onError(e: Throwable) {
                view?.hideLoading()
                view?.showError(e)
            }

            override fun onCompleted() {}
            override fun onNext(splitResult: SplitResult?) {
                view?.hideLoading()
                if (splitResult == null) {
                    ToastUtil.showErrorToastRes(R.string.oc_error_database)
                    return
                }
                ToastUtil.showSuccessToastRes(R.string.oc_label_split_success)

                mLoadSavedCartToStagingCartTask.setSavedCartId(splitResult.splitCart.clientId)
                mLoadSavedCartToStagingCartTask.setRepeatAfterSave(true)
                mLoadSavedCartToStagingCartTask.restart(true)
                val updatedCartList: ArrayList<Cart> = ArrayList()
                updatedCartList.add(splitResult.originalCart)
                updatedCartList.add(splitResult.splitCart)
                // The original cart is added before the split cart.
                mCreateOrUpdateCartWithServerTask.refreshCarts(updatedCartList)
            }
        }, true)
    }

    /**
     * Used only by resetSyncTask and detach.
     */
    lateinit var mSyncWithHostTask: SyncWithHostTask

    /**
     * Cancels the load, commit, settings, member, split, sync and monitor tasks after the base
     * detach. The two kitchen printing tasks and mKitchenFailedPrintingRetryTask are not in this
     * list.
     */
    override fun detach() {
        super.detach()
        mLoadStagingCartUsecase.cancel2()
        mLoadAllPrinterTask.cancel2()
        mPrintBillTask.cancel2()
        mCommitAndLoadStagingCartTask.cancel2()
        mCreateOrUpdateCartWithServerTask.cancel2()
        mRemoveCartItemUsecase.cancel2()
        mNewStagingCartTask.cancel2()
        mCommitStagingCartTask.cancel2()
        mClearStagingCartUsecase.cancel2()
        mLoadSettingTask.cancel2()
        mCreateOrUpdateCartTask.cancel2()
        mUpdateCartInfoTask.cancel2()
        mCompareCartTask.cancel2()
        mCreateNewCartWithTable.cancel2()
        mSplitBillTask.cancel2()
        mGetTakeAwayOrderNoTask.cancel2()
        mUpdateOrderNoTask.cancel2()
        mMergeStagingCartWithUpdatedCartUsecase.cancel2()
        mUpdateCartDineTypeTask.cancel2()
        mUpdateStagingCartTask.cancel2()
        mSyncWithHostTask.cancel2()
        mLoadSavedCartToStagingCartTask.cancel2()
        mLoadMemberTask.cancel2()
        mUpdateMemberTask.cancel2()
        mMonitorCartUpdateTask.cancel2()
    }

    /**
     * Staging cart watch that loadCart subscribes to. Commits, closes and detach cancel it.
     */
    lateinit var mLoadStagingCartUsecase: CartItemWatchUsecase
    lateinit var mLoadSettingTask: LoadSettingTask2
    lateinit var mGetTakeAwayOrderNoTask: DailySequenceUsecase
    lateinit var mUpdateStagingCartTask: DefaultStagingCartTask
    lateinit var mUpdateCartDineTypeTask: DineTypeChangeTask
    /**
     * Delivers a staging cart to clearStagingCart, and to saveStagingCart when a callback is
     * given.
     */
    lateinit var mClearStagingCartUsecase: LoadStagingCartTask
    /**
     * Shared by commitStagingCart, deleteCart, saveAndPrintBill and splitBill to push carts to the
     * server.
     */
    lateinit var mCreateOrUpdateCartWithServerTask: CartListUsecase
    lateinit var mUpdateOrderNoTask: UpdateOrderSequenceUsecase
    lateinit var mCreateOrUpdateCartTask: CartLoadUsecase
    lateinit var mLoadAllPrinterTask: LoadPrinterCollectionTask
    lateinit var mKitchenFailedPrintingRetryTask: PrintKitchenCartTask2
    lateinit var mSlavePrintKitchenCartTask: KitchenPrintingUseCase
    lateinit var mUpdateCartInfoTask: StagingCartEditTask
    lateinit var mRemoveCartItemUsecase: RemoveItemCartAction
    /**
     * In both loadCart and clearStagingCart, the first value of its result becomes the cart's
     * dirty flag and the second its revertable flag.
     */
    lateinit var mCompareCartTask: CompareCartTask
    lateinit var mUpdateMemberTask: AddOrUpdateMemberTask
    lateinit var mPrintKitchenCartTask: PrintKitchenCartTask
    lateinit var mMergeStagingCartWithUpdatedCartUsecase: StagingCartUpdateTask
    /**
     * Every save method calls reset and sets its fields before commitStagingCart runs the task.
     */
    lateinit var mCommitStagingCartTask: CartCheckoutTask
    lateinit var mCommitAndLoadStagingCartTask: SaveCartTask
    lateinit var mCreateNewCartWithTable: GetOrCreateTableCartUsecase
    lateinit var mLoadMemberTask: GetMemberInfoTask
    lateinit var mSplitBillTask: SplitCartTask
    lateinit var mLoadSavedCartToStagingCartTask: LoadSavedCartTask
    lateinit var mNewStagingCartTask: ClearStagingCartTask
    lateinit var mPrintBillTask: PrintBillTask
    lateinit var mMonitorCartUpdateTask: ServerCartUpdateTask
}
