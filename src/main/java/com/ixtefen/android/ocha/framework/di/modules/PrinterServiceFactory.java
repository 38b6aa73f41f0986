/*
 * Builds a PrinterService from the Retrofit supplied by retrofitProvider through
 * ServiceModule.createPrinterService. get() resolves Retrofit and calls the static
 * providePrinterService, which null-checks the result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.printer.PrinterService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class PrinterServiceFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PrinterServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static PrinterServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new PrinterServiceFactory(module, retrofitProvider);
  }

  /**
   * Dagger's Preconditions converts a null from createPrinterService into a NullPointerException.
   */
  public static PrinterService providePrinterService(ServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createPrinterService(retrofit));
  }

  @Override
  public PrinterService get() {
    // Every get() repeats the Retrofit lookup and the module call.
    return providePrinterService(module, retrofitProvider.get());
  }
}
