package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;
import dagger.internal.Preconditions;
import de.a_2;
import printlog.service.PrintLogGateway;

/**
 * Supplies PrintLogGateway from ServiceModule.createPrintLogRepository, wrapping the
 * PrintLogService the provider returns.
 */
public final class PrintLogBridgeFactory implements a_2<PrintLogGateway> {
  private final ServiceModule module;

  private final a_2<PrintLogService> serviceProvider;

  public PrintLogBridgeFactory(ServiceModule module,
      a_2<PrintLogService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PrintLogGateway get() {
    // Each get() resolves PrintLogService again, and nothing is stored.
    return proxyPrintLogBridge(module, serviceProvider.get());
  }

  public static PrintLogBridgeFactory create(ServiceModule module,
      a_2<PrintLogService> serviceProvider) {
    return new PrintLogBridgeFactory(module, serviceProvider);
  }

  public static PrintLogGateway proxyPrintLogBridge(ServiceModule instance,
      PrintLogService service) {
    return Preconditions.e(instance.createPrintLogRepository(service));
  }
}
