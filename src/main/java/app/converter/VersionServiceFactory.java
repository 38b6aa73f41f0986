/*
 * Supplies a RemoteStringSource by passing the Gson from its provider to
 * AppModule.provideRemoteStringSource on each get(). The result is returned through
 * Preconditions.e, and create is equivalent to calling the constructor.
 */
package app.converter;

import app.verification.RemoteStringSource;
import converter.AppModule;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import de.Provider;

public final class VersionServiceFactory implements Provider<RemoteStringSource> {
  private final AppModule module;

  private final Provider<Gson> gsonProvider;

  public VersionServiceFactory(AppModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RemoteStringSource get() {
    return provideVersionService(module, gsonProvider.get());
  }

  public static VersionServiceFactory create(AppModule module, Provider<Gson> gsonProvider) {
    return new VersionServiceFactory(module, gsonProvider);
  }

  public static RemoteStringSource provideVersionService(AppModule instance, Gson gson) {
    return Preconditions.e(instance.provideRemoteStringSource(gson));
  }
}
