/*
 * Lets code outside the package build a DailySequenceUsecase, whose constructor is protected, by
 * passing the dependencies through unchanged.
 */
package app.cart;

import app.order.OrderRepository;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class DailySequenceUsecaseFactory {
  public static DailySequenceUsecase create(final OrderRepository sequenceRepository,
      final BackgroundExecutor backgroundExecutor, final SchedulerProvider schedulerProvider) {
    return new DailySequenceUsecase(sequenceRepository, backgroundExecutor, schedulerProvider);
  }
}
