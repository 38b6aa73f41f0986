/*
 * Builds a BackgroundSyncTask on each get() from a BackgroundExecutor, a SchedulerProvider, a
 * CashMonitor and a StatusMonitor by calling ServiceModule.createOrderTotalCalculator. The module
 * method is named differently from the type it returns, so trace by that method name rather than
 * by the return type. Nothing is cached here.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.monitor.CashMonitor;
import app.monitor.StatusMonitor;
import app.sync2.BackgroundSyncTask;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class ProcessorBridgeFactory implements Factory<BackgroundSyncTask> {
  private final ServiceModule module;

  private final Factory<BackgroundExecutor> aProvider;

  private final Factory<SchedulerProvider> bProvider;

  private final Factory<CashMonitor> cProvider;

  private final Factory<StatusMonitor> dProvider;

  /**
   * The providers are stored in the same order that get() later resolves them.
   */
  public ProcessorBridgeFactory(ServiceModule module,
      Factory<BackgroundExecutor> aProvider, Factory<SchedulerProvider> bProvider,
      Factory<CashMonitor> cProvider, Factory<StatusMonitor> dProvider) {
    this.module = module;
    this.aProvider = aProvider;
    this.bProvider = bProvider;
    this.cProvider = cProvider;
    this.dProvider = dProvider;
  }

  @Override
  public BackgroundSyncTask get() {
    // Arguments are evaluated left to right: executor, scheduler, cash monitor, then status
    // monitor. For example, if the SchedulerProvider lookup throws, neither monitor provider is
    // called.
    return proxyProcessorBridge(module, aProvider.get(), bProvider.get(), cProvider.get(), dProvider.get());
  }

  public static ProcessorBridgeFactory create(ServiceModule module,
      Factory<BackgroundExecutor> aProvider, Factory<SchedulerProvider> bProvider,
      Factory<CashMonitor> cProvider, Factory<StatusMonitor> dProvider) {
    return new ProcessorBridgeFactory(module, aProvider, bProvider, cProvider, dProvider);
  }

  /**
   * Lets callers that hold all four values call the module directly; the parameter order must
   * match createOrderTotalCalculator.
   */
  public static BackgroundSyncTask proxyProcessorBridge(ServiceModule instance,
      BackgroundExecutor a, SchedulerProvider b, CashMonitor c,
      StatusMonitor d) {
    return Preconditions.e(instance.createOrderTotalCalculator(a, b, c, d));
  }
}
