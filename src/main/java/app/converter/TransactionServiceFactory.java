/*
 * Supplies a PrintLogRepository. Each get() takes a DataStore, an EventBus and a PrintLogGateway
 * from their providers and passes them to AppModule.providePrintLogRepository, returning the
 * result through Preconditions.e. The static method makes that call without a factory instance,
 * and create only wraps the constructor with the same arguments.
 */
package app.converter;

import converter.AppModule;
import app.event.EventBus;
import dagger.internal.Preconditions;
import de.Provider;
import printlog.repository.PrintLogRepository;
import printlog.service.PrintLogGateway;

public final class TransactionServiceFactory implements Provider<PrintLogRepository> {
  private final AppModule module;

  private final Provider<DataStore> storeProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<PrintLogGateway> taskProvider;

  public TransactionServiceFactory(AppModule module, Provider<DataStore> storeProvider,
                                     Provider<EventBus> configProvider,
                                     Provider<PrintLogGateway> taskProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.taskProvider = taskProvider;
  }

  @Override
  public PrintLogRepository get() {
    // The providers are read in the order store, EventBus, gateway to match the module method. The
    // field names configProvider and taskProvider hold the EventBus and PrintLogGateway providers.
    return provideTransactionService(module, storeProvider.get(), configProvider.get(), taskProvider.get());
  }

  public static TransactionServiceFactory create(AppModule module,
                                                   Provider<DataStore> storeProvider,
                                                   Provider<EventBus> configProvider,
                                                   Provider<PrintLogGateway> taskProvider) {
    return new TransactionServiceFactory(module, storeProvider, configProvider, taskProvider);
  }

  public static PrintLogRepository provideTransactionService(AppModule instance,
                                                   DataStore store, EventBus config,
                                                   PrintLogGateway task) {
    return Preconditions.e(instance.providePrintLogRepository(store, config, task));
  }
}
