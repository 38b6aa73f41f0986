/*
 * Static setters that fill CartPresenter3's task fields, one method per field, by direct
 * assignment with no null or order checks, so a later call replaces an earlier one. CartPresenter3
 * gets far more collaborators than the other cart presenters: staging-cart loading, clearing,
 * committing and merging, table carts, take-away numbering, printers, member lookup and update,
 * bill splitting and dine-type changes. Method names do not describe the field they set; the
 * parameter type does. Two pairs carry a numeric suffix: setLoader and setLoader2, and
 * setRepository and setRepository2.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import app.cart.CartCheckoutTask;
import app.cart.CartChangeChecker;
import app.cart.CartItemWatchUsecase;
import app.cart.CartListUsecase;
import app.cart.CartLoadUsecase;
import app.cart.DailySequenceUsecase;
import app.cart.DefaultStagingCartTask;
import app.cart.GetOrCreateTableCartUsecase;
import app.cart.RemoveItemCartAction;
import app.cart.SaveCartTask;
import app.cart.ServerCartUpdateTask;
import app.cart.StagingCartEditTask;
import app.cart.StagingCartUpdateTask;
import app.cart.UpdateOrderSequenceUsecase;
import app.cart.DineTypeChangeTask;
import app.cart.LoadSavedCartTask;
import app.cart.staging.ClearStagingCartTask;
import app.cart.staging.LoadPrinterCollectionTask;
import app.cart.staging.LoadStagingCartTask;
import app.cart6.PrintBillTask;
import app.cart6.SplitCartTask;
import app.config4.LoadSettingTask2;
import app.membership2.AddOrUpdateMemberTask;
import app.membership2.GetMemberInfoTask;
import app.printing3.KitchenPrintingUseCase;
import app.printing3.PrintKitchenCartTask;
import app.printing3.PrintKitchenCartTask2;

import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;

public final class CartPresenterInjector {
    public static void setController(final CartPresenter3 presenter, final UpdateOrderSequenceUsecase updateOrderNoTask) {
        presenter.mUpdateOrderNoTask = updateOrderNoTask;
    }
    
    public static void setDelegate(final CartPresenter3 presenter, final DefaultStagingCartTask updateStagingCartTask) {
        presenter.mUpdateStagingCartTask = updateStagingCartTask;
    }
    
    /**
     * Stores a LoadStagingCartTask in mClearStagingCartUsecase; the parameter type, not the field
     * name, decides what callers must pass here.
     */
    public static void setFormatter(final CartPresenter3 presenter, final LoadStagingCartTask clearStagingCartUsecase) {
        presenter.mClearStagingCartUsecase = clearStagingCartUsecase;
    }
    
    /**
     * A SaveCartTask goes to the commit-and-load field.
     */
    public static void setCart(final CartPresenter3 presenter, final SaveCartTask commitAndLoadStagingCartTask) {
        presenter.mCommitAndLoadStagingCartTask = commitAndLoadStagingCartTask;
    }
    
    public static void setDialogHandler(final CartPresenter3 presenter, final CartCheckoutTask commitStagingCartTask) {
        presenter.mCommitStagingCartTask = commitStagingCartTask;
    }
    
    /**
     * setLoader takes the CartChangeChecker for the compare field; the CartListUsecase goes
     * through setLoader2 instead.
     */
    public static void setLoader(final CartPresenter3 presenter, final CartChangeChecker compareCartTask) {
        presenter.mCompareCartTask = compareCartTask;
    }
    
    /**
     * GetOrCreateTableCartUsecase fills the new-cart-with-table field.
     */
    public static void setMapper(final CartPresenter3 presenter, final GetOrCreateTableCartUsecase createNewCartWithTable) {
        presenter.mCreateNewCartWithTable = createNewCartWithTable;
    }
    
    /**
     * The CartLoadUsecase is stored as the plain create-or-update task, separate from the server
     * variant set by setLoader2.
     */
    public static void setFormatterHelper(final CartPresenter3 presenter, final CartLoadUsecase createOrUpdateCartTask) {
        presenter.mCreateOrUpdateCartTask = createOrUpdateCartTask;
    }
    
    public static void setLoader2(final CartPresenter3 presenter, final CartListUsecase createOrUpdateCartWithServerTask) {
        presenter.mCreateOrUpdateCartWithServerTask = createOrUpdateCartWithServerTask;
    }
    
    /**
     * DailySequenceUsecase becomes the source of take-away order numbers.
     */
    public static void setValidator(final CartPresenter3 presenter, final DailySequenceUsecase getTakeAwayOrderNoTask) {
        presenter.mGetTakeAwayOrderNoTask = getTakeAwayOrderNoTask;
    }
    
    public static void setTaskRunner(final CartPresenter3 presenter, final PrintKitchenCartTask2 kitchenFailedPrintingRetryTask) {
        presenter.mKitchenFailedPrintingRetryTask = kitchenFailedPrintingRetryTask;
    }
    
    /**
     * setRepository takes the printer collection loader, while setRepository2 takes the slave
     * kitchen-print use case.
     */
    public static void setRepository(final CartPresenter3 presenter, final LoadPrinterCollectionTask loadAllPrinterTask) {
        presenter.mLoadAllPrinterTask = loadAllPrinterTask;
    }
    
    public static void setResolver(final CartPresenter3 presenter, final GetMemberInfoTask loadMemberTask) {
        presenter.mLoadMemberTask = loadMemberTask;
    }
    
    public static void setPreferences(final CartPresenter3 presenter, final LoadSavedCartTask loadSavedCartToStagingCartTask) {
        presenter.mLoadSavedCartToStagingCartTask = loadSavedCartToStagingCartTask;
    }
    
    /**
     * LoadSettingTask2 is the settings loader here, set through setTracker rather than
     * setFormatter as in CartPanelInjector.
     */
    public static void setTracker(final CartPresenter3 presenter, final LoadSettingTask2 loadSettingTask) {
        presenter.mLoadSettingTask = loadSettingTask;
    }
    
    /**
     * CartItemWatchUsecase fills the staging-cart load field, as setNavigator does in
     * CartFieldInjector.
     */
    public static void setNavigator(final CartPresenter3 presenter, final CartItemWatchUsecase loadStagingCartUsecase) {
        presenter.mLoadStagingCartUsecase = loadStagingCartUsecase;
    }
    
    /**
     * StagingCartUpdateTask is stored as the merge-with-updated-cart use case.
     */
    public static void setPrinter(final CartPresenter3 presenter, final StagingCartUpdateTask mergeStagingCartWithUpdatedCartUsecase) {
        presenter.mMergeStagingCartWithUpdatedCartUsecase = mergeStagingCartWithUpdatedCartUsecase;
    }
    
    /**
     * ServerCartUpdateTask fills the cart-update monitor field.
     */
    public static void setFormatterAlt(final CartPresenter3 presenter, final ServerCartUpdateTask monitorCartUpdateTask) {
        presenter.mMonitorCartUpdateTask = monitorCartUpdateTask;
    }
    
    /**
     * A ClearStagingCartTask is stored in mNewStagingCartTask, the converse of setFormatter's
     * pairing, so check both when changing either.
     */
    public static void setStore(final CartPresenter3 presenter, final ClearStagingCartTask newStagingCartTask) {
        presenter.mNewStagingCartTask = newStagingCartTask;
    }
    
    public static void setCache(final CartPresenter3 presenter, final PrintBillTask printBillTask) {
        presenter.mPrintBillTask = printBillTask;
    }
    
    public static void setPresenter(final CartPresenter3 presenter, final PrintKitchenCartTask printKitchenCartTask) {
        presenter.mPrintKitchenCartTask = printKitchenCartTask;
    }
    
    /**
     * RemoveItemCartAction fills the cart-item removal field.
     */
    public static void setHelper(final CartPresenter3 presenter, final RemoveItemCartAction removeCartItemUsecase) {
        presenter.mRemoveCartItemUsecase = removeCartItemUsecase;
    }
    
    public static void setRepository2(final CartPresenter3 presenter, final KitchenPrintingUseCase slavePrintKitchenCartTask) {
        presenter.mSlavePrintKitchenCartTask = slavePrintKitchenCartTask;
    }
    
    /**
     * SplitCartTask fills the split-bill field.
     */
    public static void setHost(final CartPresenter3 presenter, final SplitCartTask splitBillTask) {
        presenter.mSplitBillTask = splitBillTask;
    }
    
    public static void setSyncTask(final CartPresenter3 presenter, final SyncWithHostTask syncWithHostTask) {
        presenter.mSyncWithHostTask = syncWithHostTask;
    }
    
    /**
     * DineTypeChangeTask fills the dine-type update field.
     */
    public static void setLogger(final CartPresenter3 presenter, final DineTypeChangeTask updateCartDineTypeTask) {
        presenter.mUpdateCartDineTypeTask = updateCartDineTypeTask;
    }
    
    public static void setAdapter(final CartPresenter3 presenter, final StagingCartEditTask updateCartInfoTask) {
        presenter.mUpdateCartInfoTask = updateCartInfoTask;
    }
    
    /**
     * AddOrUpdateMemberTask fills the member update field, paired with the member lookup set by
     * setResolver.
     */
    public static void setBinder(final CartPresenter3 presenter, final AddOrUpdateMemberTask updateMemberTask) {
        presenter.mUpdateMemberTask = updateMemberTask;
    }
}
