/*
 * A PrinterRepository is made only from a PrinterService here, never straight from Retrofit, and
 * the static providePrinterBinding lets a caller skip the provider when it already holds a
 * service.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.printer.PrinterService;

import dagger.internal.Preconditions;
import inject.Provider;
import printer.PrinterRepository;

/**
 * Wraps a PrinterService into a PrinterRepository through ServiceModule.createPrinterRepository.
 * Every get() first pulls a PrinterService from its provider, then calls the module.
 */
public final class PrinterBindingFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<PrinterService> printerServiceProvider;

  public PrinterBindingFactory(ServiceModule module, Provider<PrinterService> printerServiceProvider) {
    this.module = module;
    this.printerServiceProvider = printerServiceProvider;
  }

  public static PrinterBindingFactory create(ServiceModule module, Provider<PrinterService> printerServiceProvider) {
    return new PrinterBindingFactory(module, printerServiceProvider);
  }

  /**
   * A null from createPrinterRepository raises NullPointerException, so callers can rely on a
   * non-null repository.
   */
  public static PrinterRepository providePrinterBinding(ServiceModule module, PrinterService printerService) {
    return Preconditions.checkNotNullFromProvides(module.createPrinterRepository(printerService));
  }

  @Override
  public PrinterRepository get() {
    // The service is resolved again on every call and no repository is kept.
    return providePrinterBinding(module, printerServiceProvider.get());
  }
}
