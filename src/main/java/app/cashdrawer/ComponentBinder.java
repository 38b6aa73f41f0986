/*
 * Static helpers that put a drawer manager and a session delegate straight into a presenter's
 * fields, skipping any setter.
 */
package app.cashdrawer;

import app.presenter.BaseView;
import cashdrawer.CashDrawerManager;
import session.SessionDelegate;

public final class ComponentBinder<V extends BaseView> {
    /**
     * Overwrites whatever manager the presenter held before.
     */
    public static <V extends BaseView> void setCashDrawerManager(BaseStartCashDrawerPresenter<V> presenter, CashDrawerManager cashDrawerManager) {
        presenter.mCashDrawerManagement = cashDrawerManager;
    }

    /**
     * The delegate lands in the field named for the start-session task.
     */
    public static <V extends BaseView> void setDrawerDelegate(BaseStartCashDrawerPresenter<V> presenter, SessionDelegate drawerDelegate) {
        presenter.mStartCashDrawerSessionTask = drawerDelegate;
    }
}
