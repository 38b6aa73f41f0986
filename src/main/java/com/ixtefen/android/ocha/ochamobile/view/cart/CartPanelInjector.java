/*
 * Wires the tasks an EditCartInfoPresenter uses: checkout commit, server create-or-update, kitchen
 * and slave kitchen printing, failed-print retry, bill printing, delivery providers, settings,
 * cart info editing, order numbering and host sync. Each method is a plain field store with no
 * checks, so whichever call for a field comes last decides what the presenter uses.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.cart.CartCheckoutTask;
import app.cart.StagingCartEditTask;
import app.cart.UpdateOrderSequenceUsecase;
import app.cart.CartListUsecase;
import app.cart6.PrintBillTask;
import app.config4.LoadSettingTask2;
import app.item.load.DeliveryProvidersLoader;
import app.printing3.KitchenPrintingUseCase;
import app.printing3.PrintKitchenCartTask;
import app.printing3.PrintKitchenCartTask2;

import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;

/**
 * Static setters for EditCartInfoPresenter fields; each overwrites its field, null included. Method names
 * are shared with the other cart injectors but can set different fields. setController sets
 * updateOrderNoTask both here and in CartPresenterInjector. setLoader sets
 * createOrUpdateCartWithServerTask here but compareCartTask there.
 */
public final class CartPanelInjector {
    public static void setDialogHandler(final EditCartInfoPresenter presenter, final CartCheckoutTask commitStagingCartTask) {
        presenter.mCommitStagingCartTask = commitStagingCartTask;
    }
    
    public static void setLoader(final EditCartInfoPresenter presenter, final CartListUsecase createOrUpdateCartWithServerTask) {
        presenter.mCreateOrUpdateCartWithServerTask = createOrUpdateCartWithServerTask;
    }
    
    /**
     * PrintKitchenCartTask2 goes to the failed-printing retry field, while the
     * PrintKitchenCartTask passed to setPresenter goes to the main kitchen-print field.
     */
    public static void setTaskRunner(final EditCartInfoPresenter presenter, final PrintKitchenCartTask2 kitchenFailedPrintingRetryTask) {
        presenter.mKitchenFailedPrintingRetryTask = kitchenFailedPrintingRetryTask;
    }
    
    public static void setListener(final EditCartInfoPresenter presenter, final DeliveryProvidersLoader loadDeliveryProviderTask) {
        presenter.mLoadDeliveryProviderTask = loadDeliveryProviderTask;
    }
    
    /**
     * A LoadSettingTask2 is stored as the settings loader, despite the setFormatter name.
     */
    public static void setFormatter(final EditCartInfoPresenter presenter, final LoadSettingTask2 loadSettingTask) {
        presenter.mLoadSettingTask = loadSettingTask;
    }
    
    /**
     * setCache stores the bill-printing task.
     */
    public static void setCache(final EditCartInfoPresenter presenter, final PrintBillTask printBillTask) {
        presenter.mPrintBillTask = printBillTask;
    }
    
    public static void setPresenter(final EditCartInfoPresenter presenter, final PrintKitchenCartTask printKitchenCartTask) {
        presenter.mPrintKitchenCartTask = printKitchenCartTask;
    }
    
    /**
     * The KitchenPrintingUseCase is stored as the slave kitchen-print task, kept apart from the
     * PrintKitchenCartTask field.
     */
    public static void setRepository(final EditCartInfoPresenter presenter, final KitchenPrintingUseCase slavePrintKitchenCartTask) {
        presenter.mSlavePrintKitchenCartTask = slavePrintKitchenCartTask;
    }
    
    public static void setSyncTask(final EditCartInfoPresenter presenter, final SyncWithHostTask syncWithHostTask) {
        presenter.mSyncWithHostTask = syncWithHostTask;
    }
    
    /**
     * StagingCartEditTask fills the cart-info update field.
     */
    public static void setAdapter(final EditCartInfoPresenter presenter, final StagingCartEditTask updateCartInfoTask) {
        presenter.mUpdateCartInfoTask = updateCartInfoTask;
    }
    
    public static void setController(final EditCartInfoPresenter presenter, final UpdateOrderSequenceUsecase updateOrderNoTask) {
        presenter.mUpdateOrderNoTask = updateOrderNoTask;
    }
}
