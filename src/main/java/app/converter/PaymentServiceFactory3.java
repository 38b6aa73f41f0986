/*
 * Supplies a CartItemStore. Each get() takes a DataStore and a PrinterRegistry from their
 * providers and passes them to AppModule.provideCartItemStore, returning the result through
 * Preconditions.e.
 */
package app.converter;

import converter.AppModule;
import app.cart5.CartItemStore;
import dagger.internal.Preconditions;
import inject.Provider;
import setting.PrinterRegistry;

public final class PaymentServiceFactory3 implements Provider<CartItemStore> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  private final Provider<PrinterRegistry> gatewayProvider;

  public PaymentServiceFactory3(AppModule module, Provider<DataStore> storeProvider,
                                  Provider<PrinterRegistry> gatewayProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public CartItemStore get() {
    // The store is fetched before the registry on every call; both come from their providers
    // before the module is invoked.
    return providePaymentService(module, storeProvider.get(), gatewayProvider.get());
  }

  public static PaymentServiceFactory3 create(AppModule module, Provider<DataStore> storeProvider,
                                               Provider<PrinterRegistry> gatewayProvider) {
    return new PaymentServiceFactory3(module, storeProvider, gatewayProvider);
  }

  public static CartItemStore providePaymentService(AppModule instance, DataStore store,
                                                     PrinterRegistry gateway) {
    return Preconditions.e(instance.provideCartItemStore(store, gateway));
  }
}
