/*
 * Static setters that wire eleven collaborators into fields of a NoAreaTablesPresenter, one field
 * per method. None of them checks for null or guards against a second call, so a later call simply
 * replaces the earlier value. The setter names follow the argument types while the field names
 * differ, so match each pair by its assignment line.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import app.cart.CartChangeChecker;
import app.cart.CartItemWatchUsecase;
import app.cart.CartLoadUsecase;
import app.cart.CartListUsecase;
import app.cart.ChangeTableTask;
import app.cart.LoadCartListTask;
import app.cart.LoadSavedCartTask;
import app.cart.staging.ClearStagingCartTask;
import app.config4.LoadSettingTask2;
import app.printing3.KitchenPrintingUseCase;
import app.printing3.PrintKitchenCartTask;

public final class NoAreaTablesPresenterInjector {
  public static void setCartChangeChecker(NoAreaTablesPresenter target, CartChangeChecker value) {
    target.mCompareCartTask = value;
  }

  public static void setCartLoadUsecase(NoAreaTablesPresenter target, CartLoadUsecase value) {
    target.mCreateOrUpdateCartTask = value;
  }

  public static void setCartListUsecase(NoAreaTablesPresenter target, CartListUsecase value) {
    target.mCreateOrUpdateCartWithServerTask = value;
  }

  public static void setLoadCartListTask(NoAreaTablesPresenter target, LoadCartListTask value) {
    target.mLoadCartListTask = value;
  }

  public static void setLoadSavedCartTask(NoAreaTablesPresenter target, LoadSavedCartTask value) {
    target.mLoadSavedCartToStagingCartUsecase = value;
  }

  public static void setLoadSettingTask2(NoAreaTablesPresenter target, LoadSettingTask2 value) {
    target.mLoadSettingTask = value;
  }

  public static void setCartItemWatchUsecase(NoAreaTablesPresenter target, CartItemWatchUsecase value) {
    // A CartItemWatchUsecase goes into mLoadStagingCartUsecase, so presenter code reading that
    // field gets the watch use case.
    target.mLoadStagingCartUsecase = value;
  }

  public static void setChangeTableTask(NoAreaTablesPresenter target, ChangeTableTask value) {
    target.mMoveTableWithoutTableMegtTask = value;
  }

  public static void setClearStagingCartTask(NoAreaTablesPresenter target,
      ClearStagingCartTask value) {
    // The ClearStagingCartTask is the object stored under mNewStagingCartTask.
    target.mNewStagingCartTask = value;
  }

  public static void setPrintKitchenCartTask(NoAreaTablesPresenter target,
      PrintKitchenCartTask value) {
    // The two kitchen-printing collaborators are kept apart: the PrintKitchenCartTask goes here,
    // and the KitchenPrintingUseCase goes into mSlavePrintKitchenCartTask below.
    target.mPrintKitchenCartTask = value;
  }

  public static void setKitchenPrintingUseCase(NoAreaTablesPresenter target,
      KitchenPrintingUseCase value) {
    target.mSlavePrintKitchenCartTask = value;
  }
}
