/*
 * Static setters that place task and usecase instances into the fields of a TablePresenter, one
 * field per method. They take the presenter as TablePresenter<?>, so any parameterization is
 * accepted. They do nothing but the assignment, so calling one again replaces the earlier
 * instance, and the order of calls does not matter.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;

import app.cart6.PrintBillTask;
import app.cart.CartChangeChecker;
import app.cart.CartCheckoutTask;
import app.cart.CartItemWatchUsecase;
import app.cart.CartListUsecase;
import app.cart.LoadCartListTask;
import app.cart.LoadSavedCartTask;
import app.cart.staging.DineInCartTask;
import app.cart.staging.LoadEnabledAreasTask;
import app.cart.staging.ProductLoader;
import app.printing3.PrintKitchenCartTask2;
import app.printing3.KitchenPrintingUseCase;
import app.printing3.PrintKitchenCartTask;
import app.cart.StagingCartUsecase;

/**
 * Each method writes one TablePresenter field directly, with no null check, so a null argument sets
 * the field to null. The fields must stay visible to this package.
 */
public final class TableFieldInjector<T> {

    /**
     * The field takes a CartCheckoutTask; the presenter reaches it through the field name
     * mCommitStagingCartTask, whatever the parameter type is called.
     */
    public static <T> void injectCommitStagingCartTask(TablePresenter<?> target, CartCheckoutTask commitStagingCartTask) {
        target.mCommitStagingCartTask = commitStagingCartTask;
    }

    public static <T> void injectCompareCartTask(TablePresenter<?> target, CartChangeChecker compareCartTask) {
        target.mCompareCartTask = compareCartTask;
    }

    /**
     * mCreateOrUpdateCartWithServerTask holds a CartListUsecase, so the presenter reaches that
     * usecase through this field name.
     */
    public static <T> void injectCreateOrUpdateCartWithServerTask(TablePresenter<?> target, CartListUsecase createOrUpdateCartWithServerTask) {
        target.mCreateOrUpdateCartWithServerTask = createOrUpdateCartWithServerTask;
    }

    public static <T> void injectEmptyCartTask(TablePresenter<?> target, DineInCartTask emptyCartTask) {
        target.mEmptyCartTask = emptyCartTask;
    }

    /**
     * The retry field takes a PrintKitchenCartTask2, while mPrintKitchenCartTask below takes a
     * PrintKitchenCartTask. They are separate fields, and each needs its own call.
     */
    public static <T> void injectKitchenFailedPrintingRetryTask(TablePresenter<?> target, PrintKitchenCartTask2 kitchenFailedPrintingRetryTask) {
        target.mKitchenFailedPrintingRetryTask = kitchenFailedPrintingRetryTask;
    }

    public static <T> void injectLoadCartsTask(TablePresenter<?> target, LoadCartListTask loadCartsTask) {
        target.mLoadCartsTask = loadCartsTask;
    }

    public static <T> void injectLoadSavedCartToStagingCartUsecase(TablePresenter<?> target, LoadSavedCartTask loadSavedCartToStagingCartUsecase) {
        target.mLoadSavedCartToStagingCartUsecase = loadSavedCartToStagingCartUsecase;
    }


    public static <T> void injectLoadStagingCartUsecase(TablePresenter<?> target, CartItemWatchUsecase loadStagingCartUsecase) {
        target.mLoadStagingCartUsecase = loadStagingCartUsecase;
    }

    public static <T> void injectLoadTableAreaTask(TablePresenter<?> target, LoadEnabledAreasTask loadTableAreaTask) {
        target.mLoadTableAreaTask = loadTableAreaTask;
    }

    /**
     * mLoadTableTask is typed as ProductLoader, so the value passed here is a ProductLoader
     * instance.
     */
    public static <T> void injectLoadTableTask(TablePresenter<?> target, ProductLoader loadTableTask) {
        target.mLoadTableTask = loadTableTask;
    }


    public static <T> void injectPrintBillTask(TablePresenter<?> target, PrintBillTask printBillTask) {
        target.mPrintBillTask = printBillTask;
    }

    public static <T> void injectPrintKitchenCartTask(TablePresenter<?> target, PrintKitchenCartTask printKitchenCartTask) {
        target.mPrintKitchenCartTask = printKitchenCartTask;
    }

    /**
     * mSlavePrintKitchenCartTask takes a KitchenPrintingUseCase and is separate from both kitchen
     * print task fields.
     */
    public static <T> void injectSlavePrintKitchenCartTask(TablePresenter<?> target, KitchenPrintingUseCase slavePrintKitchenCartTask) {
        target.mSlavePrintKitchenCartTask = slavePrintKitchenCartTask;
    }

    public static <T> void injectSyncWithHostTask(TablePresenter<?> target, SyncWithHostTask syncWithHostTask) {
        target.mSyncWithHostTask = syncWithHostTask;
    }

    /**
     * mUpdateTableDataTask holds a StagingCartUsecase. Like every setter here, this overwrites any
     * instance already assigned.
     */
    public static <T> void injectUpdateTableDataTask(TablePresenter<?> target, StagingCartUsecase updateTableDataTask) {
        target.mUpdateTableDataTask = updateTableDataTask;
    }

}
