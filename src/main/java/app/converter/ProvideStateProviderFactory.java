/*
 * Supplies a StateProvider from two CriticalDbManager instances, a DataStore and a HostConnection.
 * get() resolves them in that order and passes them to the static provide(), which calls
 * AppModule.provideStateProvider and returns the result through Preconditions.e. The constructor
 * and create() only store references, and each get() invokes the module again.
 */
package app.converter;

import converter.AppModule;
import dagger.internal.Preconditions;
import presenter.HostConnection;
import inject.Provider;
import state.StateProvider;

public final class ProvideStateProviderFactory implements Provider {
  private final AppModule module;

  /**
   * Primary and secondary share the CriticalDbManager type, so swapping them in the constructor,
   * create(), provide() or get() would still compile but hand the module the wrong database;
   * primary must stay first.
   */
  private final Provider<CriticalDbManager> primaryProvider;

  private final Provider<CriticalDbManager> secondaryProvider;

  /**
   * Supplies the DataStore, and storeProvider below supplies the HostConnection; the names differ
   * from the types, so match these by type and position.
   */
  private final Provider<DataStore> settingsProvider;

  private final Provider<HostConnection> storeProvider;

  public ProvideStateProviderFactory(
      AppModule module,
      Provider<CriticalDbManager> primaryProvider,
      Provider<CriticalDbManager> secondaryProvider,
      Provider<DataStore> settingsProvider,
      Provider<HostConnection> storeProvider) {
    this.module = module;
    this.primaryProvider = primaryProvider;
    this.secondaryProvider = secondaryProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
  }

  public static ProvideStateProviderFactory create(
      AppModule module,
      Provider<CriticalDbManager> primaryProvider,
      Provider<CriticalDbManager> secondaryProvider,
      Provider<DataStore> settingsProvider,
      Provider<HostConnection> storeProvider) {
    return new ProvideStateProviderFactory(module, primaryProvider, secondaryProvider, settingsProvider, storeProvider);
  }

  /**
   * Static path for callers that already hold the four values; they reach provideStateProvider
   * unchanged and in the same order.
   */
  public static StateProvider provide(
      AppModule instance,
      CriticalDbManager primary,
      CriticalDbManager secondary,
      DataStore settings,
      HostConnection store) {
    return Preconditions.e(instance.provideStateProvider(primary, secondary, settings, store));
  }

  @Override
  public StateProvider get() {
    return provide(
        module,
        primaryProvider.get(),
        secondaryProvider.get(),
        settingsProvider.get(),
        storeProvider.get());
  }
}
