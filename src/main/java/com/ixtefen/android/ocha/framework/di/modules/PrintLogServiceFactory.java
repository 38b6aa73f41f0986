/*
 * Creates a PrintLogService from the Retrofit given by retrofitProvider via
 * ServiceModule.createPrintLogService. get() fetches Retrofit and delegates to the static
 * providePrintLogService, which rejects a null result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;

import dagger.internal.Preconditions;
import inject.Provider;
import retrofit2.Retrofit;

public final class PrintLogServiceFactory
    implements Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PrintLogServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static PrintLogServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new PrintLogServiceFactory(module, retrofitProvider);
  }

  /**
   * If createPrintLogService returns null, Dagger's Preconditions throws NullPointerException
   * instead.
   */
  public static PrintLogService providePrintLogService(ServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createPrintLogService(retrofit));
  }

  @Override
  public PrintLogService get() {
    // No caching here: each call repeats the Retrofit lookup and module call.
    return providePrintLogService(module, retrofitProvider.get());
  }
}
