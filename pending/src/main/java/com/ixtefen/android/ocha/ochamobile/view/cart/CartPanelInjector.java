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
 * Static setters for CartPresenter2 fields; each overwrites its field, null included. Method names
 * are shared with the other cart injectors but can set different fields. setController sets
 * updateOrderNoTask both here and in CartPresenterInjector. setLoader sets
 * createOrUpdateCartWithServerTask here but compareCartTask there.
 */
public final class CartPanelInjector {
    public static void setDialogHandler(final CartPresenter2 presenter, final CartCheckoutTask commitStagingCartTask) {
        presenter.commitStagingCartTask = commitStagingCartTask;
    }
    
    public static void setLoader(final CartPresenter2 presenter, final CartListUsecase createOrUpdateCartWithServerTask) {
        presenter.createOrUpdateCartWithServerTask = createOrUpdateCartWithServerTask;
    }
    
    public static void setTaskRunner(final CartPresenter2 presenter, final PrintKitchenCartTask2 kitchenFailedPrintingRetryTask) {
        presenter.kitchenFailedPrintingRetryTask = kitchenFailedPrintingRetryTask;
    }
    
    public static void setListener(final CartPresenter2 presenter, final DeliveryProvidersLoader loadDeliveryProviderTask) {
        presenter.loadDeliveryProviderTask = loadDeliveryProviderTask;
    }
    
    public static void setFormatter(final CartPresenter2 presenter, final LoadSettingTask2 loadSettingTask) {
        presenter.loadSettingTask = loadSettingTask;
    }
    
    /**
     * Writes printBillTask, the same field setCache writes on CartPresenter3.
     */
    public static void setCache(final CartPresenter2 presenter, final PrintBillTask printBillTask) {
        presenter.printBillTask = printBillTask;
    }
    
    public static void setPresenter(final CartPresenter2 presenter, final PrintKitchenCartTask printKitchenCartTask) {
        presenter.printKitchenCartTask = printKitchenCartTask;
    }
    
    public static void setRepository(final CartPresenter2 presenter, final KitchenPrintingUseCase slavePrintKitchenCartTask) {
        presenter.slavePrintKitchenCartTask = slavePrintKitchenCartTask;
    }
    
    public static void setSyncTask(final CartPresenter2 presenter, final SyncWithHostTask syncWithHostTask) {
        presenter.syncWithHostTask = syncWithHostTask;
    }
    
    public static void setAdapter(final CartPresenter2 presenter, final StagingCartEditTask updateCartInfoTask) {
        presenter.updateCartInfoTask = updateCartInfoTask;
    }
    
    public static void setController(final CartPresenter2 presenter, final UpdateOrderSequenceUsecase updateOrderNoTask) {
        presenter.updateOrderNoTask = updateOrderNoTask;
    }
}
