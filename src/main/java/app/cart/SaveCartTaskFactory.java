/*
 * Static factory that builds a SaveCartTask, whose constructor is protected, from the executor,
 * scheduler provider, staging cart, checkout task and saved-cart loader.
 */
package app.cart;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class SaveCartTaskFactory {
  public static SaveCartTask create(BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider, StagingCart stagingCart, CartCheckoutTask cartBuilder,
      LoadSavedCartTask savedCartLoader) {
    return new SaveCartTask(backgroundExecutor, schedulerProvider, stagingCart, cartBuilder, savedCartLoader);
  }
}
