/*
 * Starts a cash drawer session through a session delegate and exposes the drawer manager's default
 * start cash and whether the drawer can open. Both lateinit fields must be assigned before
 * startCashDrawerSession or detach runs, or Kotlin throws UninitializedPropertyAccessException.
 * Detach stops the delegate after the base presenter detaches.
 */
package app.cashdrawer

import app.presenter.BasePresenter
import app.presenter.BaseView
import app.presenter.view
import cashdrawer.CashDrawerManager
import cashier.CashDrawerSession
import session.SessionDelegate
import java.math.BigDecimal
import rx.Subscriber

abstract class BaseStartCashDrawerPresenter<V : BaseView>(view: V) : BasePresenter<V>(view) {
    lateinit var mStartCashDrawerSessionTask: SessionDelegate

    lateinit var mCashDrawerManagement: CashDrawerManager

    override fun detach() {
        super.detach()

        mStartCashDrawerSessionTask.stop()
    }

    fun startCashDrawerSession(startCash: BigDecimal, subscriber: Subscriber<CashDrawerSession>) {
        // Only an attached but inactive view cancels the start
        if (view?.isActive == false) return

        // The amount is handed to the delegate before the subscriber is attached.
        mStartCashDrawerSessionTask.setStartCash(startCash)

        mStartCashDrawerSessionTask.subscribe(subscriber)
    }

    fun getDefaultStartAmount(): BigDecimal = mCashDrawerManagement.startCash

    fun isCashDrawerOpen(): Boolean = mCashDrawerManagement.canOpenCashDrawer()
}
