/*
 * Static factory that builds a LoadCartItemsUsecase from the event bus, executor, scheduler
 * provider, tax setting loader and cart item watch use case.
 */
package app.cart;

import app.event.EventBus;
import app.vat.TaxSettingLoader;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class CartLoadTaskFactory {
  public static LoadCartItemsUsecase create(EventBus eventBus,
      BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider,
      TaxSettingLoader taxSettingLoader, CartItemWatchUsecase cartItemWatchUsecase) {
    return new LoadCartItemsUsecase(eventBus, backgroundExecutor, schedulerProvider, taxSettingLoader, cartItemWatchUsecase);
  }
}
