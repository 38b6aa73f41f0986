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
import task.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintingUseCase;
import app.printing3.PrintKitchenCartTask;
import app.cart.StagingCartUsecase;

/**
 * Each method writes one TableMover field directly, with no null check, so a null argument sets
 * the field to null. The fields must stay visible to this package.
 */
public final class TableFieldInjector<T> {

    /**
     * Field names do not follow their types, for example loadTableTask holds a ProductLoader.
     * Match fields by method name.
     */
    public static <T> void injectCommitStagingCartTask(TableMover<T> target, CartCheckoutTask commitStagingCartTask) {
        target.commitStagingCartTask = commitStagingCartTask;
    }

    public static <T> void injectCompareCartTask(TableMover<T> target, CartChangeChecker compareCartTask) {
        target.compareCartTask = compareCartTask;
    }

    public static <T> void injectCreateOrUpdateCartWithServerTask(TableMover<T> target, CartListUsecase createOrUpdateCartWithServerTask) {
        target.createOrUpdateCartWithServerTask = createOrUpdateCartWithServerTask;
    }

    public static <T> void injectEmptyCartTask(TableMover<T> target, DineInCartTask emptyCartTask) {
        target.emptyCartTask = emptyCartTask;
    }

    public static <T> void injectKitchenFailedPrintingRetryTask(TableMover<T> target, KitchenFailedPrintingRetryTask kitchenFailedPrintingRetryTask) {
        target.kitchenFailedPrintingRetryTask = kitchenFailedPrintingRetryTask;
    }

    public static <T> void injectLoadCartsTask(TableMover<T> target, LoadCartListTask loadCartsTask) {
        target.loadCartsTask = loadCartsTask;
    }

    public static <T> void injectLoadSavedCartToStagingCartUsecase(TableMover<T> target, LoadSavedCartTask loadSavedCartToStagingCartUsecase) {
        target.loadSavedCartToStagingCartUsecase = loadSavedCartToStagingCartUsecase;
    }


    public static <T> void injectLoadStagingCartUsecase(TableMover<T> target, CartItemWatchUsecase loadStagingCartUsecase) {
        target.loadStagingCartUsecase = loadStagingCartUsecase;
    }

    public static <T> void injectLoadTableAreaTask(TableMover<T> target, LoadEnabledAreasTask loadTableAreaTask) {
        target.loadTableAreaTask = loadTableAreaTask;
    }

    /**
     * loadTableTask holds a ProductLoader, not a table-loading type.
     */
    public static <T> void injectLoadTableTask(TableMover<T> target, ProductLoader loadTableTask) {
        target.loadTableTask = loadTableTask;
    }


    public static <T> void injectPrintBillTask(TableMover<T> target, PrintBillTask printBillTask) {
        target.printBillTask = printBillTask;
    }

    public static <T> void injectPrintKitchenCartTask(TableMover<T> target, PrintKitchenCartTask printKitchenCartTask) {
        target.printKitchenCartTask = printKitchenCartTask;
    }

    public static <T> void injectSlavePrintKitchenCartTask(TableMover<T> target, KitchenPrintingUseCase slavePrintKitchenCartTask) {
        target.slavePrintKitchenCartTask = slavePrintKitchenCartTask;
    }

    public static <T> void injectSyncWithHostTask(TableMover<T> target, SyncWithHostTask syncWithHostTask) {
        target.syncWithHostTask = syncWithHostTask;
    }

    /**
     * updateTableDataTask holds a StagingCartUsecase.
     */
    public static <T> void injectUpdateTableDataTask(TableMover<T> target, StagingCartUsecase updateTableDataTask) {
        target.updateTableDataTask = updateTableDataTask;
    }

}
