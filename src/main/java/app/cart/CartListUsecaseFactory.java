/*
 * Gives code outside the package access to CartListUsecase's protected constructor by passing the
 * dependencies straight through.
 */
package app.cart;

import app.event.EventBus;
import cart.CartRepository;
import executor.NetworkExecutor;
import executor.SchedulerProvider;

public final class CartListUsecaseFactory {
  public static CartListUsecase create(final CartRepository repository, final EventBus eventBus,
      final NetworkExecutor networkExecutor, final SchedulerProvider schedulerProvider) {
    return new CartListUsecase(repository, eventBus, networkExecutor, schedulerProvider);
  }
}
