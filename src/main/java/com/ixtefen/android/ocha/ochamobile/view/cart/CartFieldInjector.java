/*
 * Static setters that write task objects straight into CartPresenter's non-private fields, one
 * field per method, each call overwriting the field, null included. The method names follow the
 * shared injector naming rather than the task each one stores, so the parameter type is the guide:
 * setDialogHandler stores the checkout task and setNavigator the cart-item watcher, for example.
 * No method returns a value or checks call order, so the last call for a field wins.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.cart.CartCheckoutTask;
import app.cart.CartItemWatchUsecase;
import app.cart.CartListUsecase;
import app.membership2.GetMemberInfoTask;
import app.printing3.KitchenPrintingUseCase;
import app.printing3.PrintKitchenCartTask;
import app.printing3.PrintKitchenCartTask2;

import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;

public final class CartFieldInjector {
    public static void setDialogHandler(final CartPresenter presenter, final CartCheckoutTask commitStagingCartUsecase) {
        presenter.mCommitStagingCartUsecase = commitStagingCartUsecase;
    }
    
    public static void setLoader(final CartPresenter presenter, final CartListUsecase createOrUpdateCartTask) {
        // The CartListUsecase lands in mCreateOrUpdateCartWithServerTask, the server-side field,
        // even though the parameter is named createOrUpdateCartTask.
        presenter.mCreateOrUpdateCartWithServerTask = createOrUpdateCartTask;
    }
    
    public static void setTaskRunner(final CartPresenter presenter, final PrintKitchenCartTask2 kitchenFailedPrintingRetryTask) {
        presenter.mKitchenFailedPrintingRetryTask = kitchenFailedPrintingRetryTask;
    }
    
    public static void setResolver(final CartPresenter presenter, final GetMemberInfoTask loadMemberTask) {
        presenter.mLoadMemberTask = loadMemberTask;
    }
    
    public static void setNavigator(final CartPresenter presenter, final CartItemWatchUsecase loadStagingCartUsecase) {
        presenter.mLoadStagingCartUsecase = loadStagingCartUsecase;
    }
    
    public static void setPresenter(final CartPresenter presenter, final PrintKitchenCartTask printKitchenCartTask) {
        presenter.mPrintKitchenCartTask = printKitchenCartTask;
    }
    
    public static void setRepository(final CartPresenter presenter, final KitchenPrintingUseCase slavePrintKitchenCartTask) {
        presenter.mSlavePrintKitchenCartTask = slavePrintKitchenCartTask;
    }
    
    public static void setSyncTask(final CartPresenter presenter, final SyncWithHostTask syncWithHostTask) {
        presenter.mSyncWithHostTask = syncWithHostTask;
    }
}
