/*
 * Provider that builds a fresh ActiveCartsTask on every get call, pulling each dependency from its
 * own Provider at that moment. The static create method builds the factory itself, while the
 * static createTask builds a task directly from ready values.
 */
package usecase;

import inject.Provider;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.cart5.CartStateStore;
import repository.CartRepository;

public final class ActiveCartsTaskFactory implements Provider {
    private final Provider<BackgroundExecutor> executorProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<CartRepository> repositoryProvider;

    private final Provider<CartStateStore> cartRepositoryProvider;

    /**
     * Only stores the providers; none of them is called until get runs.
     */
    public ActiveCartsTaskFactory(Provider<BackgroundExecutor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<CartRepository> repositoryProvider, Provider<CartStateStore> cartRepositoryProvider) {
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
        this.cartRepositoryProvider = cartRepositoryProvider;
    }

    public static ActiveCartsTaskFactory create(Provider<BackgroundExecutor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<CartRepository> repositoryProvider, Provider<CartStateStore> cartRepositoryProvider) {
        return new ActiveCartsTaskFactory(executorProvider, schedulerProvider, repositoryProvider, cartRepositoryProvider);
    }

    public static ActiveCartsTask createTask(BackgroundExecutor executor, SchedulerProvider uiExecutor, CartRepository repository, CartStateStore cartRepository) {
        return new ActiveCartsTask(executor, uiExecutor, repository, cartRepository);
    }

    @Override
    public ActiveCartsTask get() {
        // Each call asks all four providers again, so a provider that returns new instances gives
        // each task its own.
        return createTask(executorProvider.get(), schedulerProvider.get(), repositoryProvider.get(), cartRepositoryProvider.get());
    }
}
