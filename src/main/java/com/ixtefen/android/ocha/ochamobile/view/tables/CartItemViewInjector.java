/*
 * Static setters that each store one collaborator in a field of a CartItemView, so the view can be
 * wired from outside its constructor. Each method only assigns: a null value is stored as is, and
 * a null target throws NullPointerException.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import app.cart.CartListUsecase;
import app.cart.LoadSavedCartTask;
import app.cart.staging.LoadEnabledAreasTask;
import app.cart.staging.ProductLoader;
import app.cart6.LoadCartsTask;
import app.cart6.MergeCartTask;
import app.config4.LoadSettingTask2;

public final class CartItemViewInjector {
  public static void setCartListUsecase(CartItemView target, CartListUsecase value) {
    target.mCreateOrUpdateCartWithServerTask = value;
  }

  public static void setLoadCartsTask(CartItemView target, LoadCartsTask value) {
    target.mLoadCartsTask = value;
  }

  public static void setLoadSavedCartTask(CartItemView target, LoadSavedCartTask value) {
    target.mLoadSavedCartToStagingCartTask = value;
  }

  public static void setLoadSettingTask2(CartItemView target, LoadSettingTask2 value) {
    target.mLoadSettingTask = value;
  }

  public static void setLoadEnabledAreasTask(CartItemView target, LoadEnabledAreasTask value) {
    target.mLoadTableAreaTask = value;
  }

  public static void setProductLoader(CartItemView target, ProductLoader value) {
    // The ProductLoader lands in mLoadTableTask, so CartItemView code reads it through that field
    // name, not through anything named after the setter.
    target.mLoadTableTask = value;
  }

  public static void setMergeCartTask(CartItemView target, MergeCartTask value) {
    target.mMergeBillTask = value;
  }
}
