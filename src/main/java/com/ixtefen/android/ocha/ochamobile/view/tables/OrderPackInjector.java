/*
 * Static setters that store a LoadTableCartsUsecase and a LoadSettingTask2 in two fields of an
 * OrderPack, each only assigning its argument.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import app.cart.LoadTableCartsUsecase;
import app.config4.LoadSettingTask2;

public final class OrderPackInjector {
  public static void setLoadTableCartsUsecase(OrderPack target, LoadTableCartsUsecase value) {
    target.mLoadCartListOnTableUsecase = value;
  }

  public static void setLoadSettingTask2(OrderPack target, LoadSettingTask2 value) {
    target.mLoadSettingTask = value;
  }
}
