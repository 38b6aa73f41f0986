/*
 * Static factory that builds a CartChangeChecker, whose constructor is protected, from an
 * executor, a scheduler provider, the staging cart and the cart repository.
 */
package app.cart;

import cart.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class CartChangeCheckerFactory {
  public static CartChangeChecker create(BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider, StagingCart cart, CartRepository cartRepository) {
    return new CartChangeChecker(backgroundExecutor, schedulerProvider, cart, cartRepository);
  }
}
