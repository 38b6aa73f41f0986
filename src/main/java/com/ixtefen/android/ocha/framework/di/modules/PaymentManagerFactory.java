/*
 * Builds a TableManager by passing an ItemRepository and a BackgroundExecutor to
 * ServiceModule.createItemStore. No instance is kept, so the result of each get() depends on what
 * the module builds for that call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import executor.BackgroundExecutor;
import app.repository3.ItemRepository;
import repository.TableManager;

import inject.ValueProvider;

/**
 * Provides TableManager from ServiceModule.createItemStore. Both dependencies are fetched
 * from their providers on every get().
 */
public final class PaymentManagerFactory implements ValueProvider<TableManager> {

    private final ServiceModule module;

    /**
     * Despite its name, this supplies the ItemRepository, which is the first argument to
     * createItemStore.
     */
    private final ValueProvider<ItemRepository> settingsProvider;

    /**
     * Despite its name, this supplies the BackgroundExecutor, which is the second argument to
     * createItemStore.
     */
    private final ValueProvider<BackgroundExecutor> orderProvider;

    public PaymentManagerFactory(
            ServiceModule module,
            ValueProvider<ItemRepository> settingsProvider,
            ValueProvider<BackgroundExecutor> orderProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
        this.orderProvider = orderProvider;
    }

    @Override
    public TableManager get() {
        return providePaymentManager(module, settingsProvider.get(), orderProvider.get());
    }

    public static PaymentManagerFactory create(
            ServiceModule module,
            ValueProvider<ItemRepository> settingsProvider, ValueProvider<BackgroundExecutor> orderProvider) {
        return new PaymentManagerFactory(module, settingsProvider, orderProvider);
    }

    public static TableManager providePaymentManager(
            ServiceModule module, ItemRepository settings, BackgroundExecutor order) {
        // Throws NullPointerException when createItemStore returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                module.createItemStore(settings, order));
    }
}
