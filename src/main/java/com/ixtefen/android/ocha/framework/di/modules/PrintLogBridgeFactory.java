/*
 * Turns a PrintLogService from its provider into a PrintLogGateway through
 * ServiceModule.createPrintLogRepository on every get(). No result is cached.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import printlog.service.PrintLogGateway;

public final class PrintLogBridgeFactory implements Factory<PrintLogGateway> {
  private final ServiceModule module;

  private final Factory<PrintLogService> serviceProvider;

  /**
   * Holds the provider without calling it.
   */
  public PrintLogBridgeFactory(ServiceModule module,
      Factory<PrintLogService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PrintLogGateway get() {
    // Asks for the PrintLogService once per call and passes it straight through.
    return proxyPrintLogBridge(module, serviceProvider.get());
  }

  public static PrintLogBridgeFactory create(ServiceModule module,
      Factory<PrintLogService> serviceProvider) {
    return new PrintLogBridgeFactory(module, serviceProvider);
  }

  /**
   * Static form for callers with an existing PrintLogService.
   */
  public static PrintLogGateway proxyPrintLogBridge(ServiceModule instance,
      PrintLogService service) {
    return Preconditions.e(instance.createPrintLogRepository(service));
  }
}
