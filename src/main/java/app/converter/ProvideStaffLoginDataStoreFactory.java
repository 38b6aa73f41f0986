/*
 * Supplies a StaffLoginDataStore from a GCache and a Gson. get() resolves the two providers in
 * that order and passes them, with the stored module, to the static provide(), which calls
 * AppModule.provideStaffLoginDataStore and returns the result through Preconditions.e. Each get()
 * calls the module again.
 */
package app.converter;

import converter.AppModule;
import cache.GCache;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import inject.Provider;
import app.login2.StaffLoginDataStore;

public final class ProvideStaffLoginDataStoreFactory implements Provider {
  private final AppModule module;

  private final Provider<GCache> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ProvideStaffLoginDataStoreFactory(AppModule module, Provider<GCache> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static ProvideStaffLoginDataStoreFactory create(
      AppModule module, Provider<GCache> clientProvider, Provider<Gson> gsonProvider) {
    return new ProvideStaffLoginDataStoreFactory(module, clientProvider, gsonProvider);
  }

  /**
   * Static path for callers that already hold the GCache and Gson; they reach the module unchanged
   * and in that order.
   */
  public static StaffLoginDataStore provide(AppModule instance, GCache client, Gson gson) {
    return Preconditions.e(instance.provideStaffLoginDataStore(client, gson));
  }

  @Override
  public StaffLoginDataStore get() {
    return provide(module, clientProvider.get(), gsonProvider.get());
  }
}
