/*
 * Static helpers that write each dependency straight into the matching field of a CartPresenter,
 * so they can only be used from code in the same package.
 */
package app.cart2;

import app.cart.CartListUsecase;
import app.cart.CartLoadUsecase;
import app.cart.LoadCartListTask;
import app.cart.LoadSavedCartTask;
import app.config4.LoadSettingTask2;
import app.printing3.KitchenPrintingUseCase;
import app.printing3.PrintKitchenCartTask;

public final class CartPresenterInjector {
    /**
     * Each helper just assigns the field: no null check is made and a second call overwrites the
     * first value, so every helper must run before the presenter uses that task.
     */
    public static void injectCreateOrUpdateCartTask(CartPresenter cartPresenter, CartLoadUsecase cartLoadUsecase) {
        cartPresenter.mCreateOrUpdateCartTask = cartLoadUsecase;
    }

    /**
     * A CartListUsecase goes into the field named for creating or updating carts with the server,
     * while the field named for plain create or update takes a CartLoadUsecase.
     */
    public static void injectCreateOrUpdateCartWithServerTask(CartPresenter cartPresenter, CartListUsecase cartListUsecase) {
        cartPresenter.mCreateOrUpdateCartWithServerTask = cartListUsecase;
    }

    public static void injectLoadCartsTask(CartPresenter cartPresenter, LoadCartListTask loadCartListTask) {
        cartPresenter.mLoadCartsTask = loadCartListTask;
    }

    public static void injectLoadSavedCartToStagingCartUsecase(CartPresenter cartPresenter, LoadSavedCartTask loadSavedCartTask) {
        cartPresenter.mLoadSavedCartToStagingCartUsecase = loadSavedCartTask;
    }

    public static void injectLoadSettingTask(CartPresenter cartPresenter, LoadSettingTask2 loadSettingTask2) {
        cartPresenter.mLoadSettingTask = loadSettingTask2;
    }

    public static void injectPrintKitchenCartTask(CartPresenter cartPresenter, PrintKitchenCartTask printKitchenCartTask) {
        cartPresenter.mPrintKitchenCartTask = printKitchenCartTask;
    }

    /**
     * The slave kitchen print field takes a KitchenPrintingUseCase, not the PrintKitchenCartTask
     * that the other kitchen print field receives.
     */
    public static void injectSlavePrintKitchenCartTask(CartPresenter cartPresenter, KitchenPrintingUseCase kitchenPrintingUseCase) {
        cartPresenter.mSlavePrintKitchenCartTask = kitchenPrintingUseCase;
    }
}
