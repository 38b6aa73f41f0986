package com.ixtefen.android.ocha.framework.di.modules;

import executor.BackgroundExecutor;
import app.repository3.ItemRepository;
import repository.PricingHelper;

import inject.ValueProvider;

/**
 * Provides PricingHelper from ServiceComponent.createPricingHelper. Both dependencies are fetched
 * from their providers on every get().
 */
public final class PaymentManagerFactory implements ValueProvider<PricingHelper> {

    private final ServiceComponent module;

    private final ValueProvider<ItemRepository> settingsProvider;

    private final ValueProvider<BackgroundExecutor> orderProvider;

    public PaymentManagerFactory(
            ServiceComponent module,
            ValueProvider<ItemRepository> settingsProvider,
            ValueProvider<BackgroundExecutor> orderProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
        this.orderProvider = orderProvider;
    }

    @Override
    public PricingHelper get() {
        return providePaymentManager(module, settingsProvider.get(), orderProvider.get());
    }

    public static PaymentManagerFactory create(
            ServiceComponent module,
            ValueProvider<ItemRepository> settingsProvider, ValueProvider<BackgroundExecutor> orderProvider) {
        return new PaymentManagerFactory(module, settingsProvider, orderProvider);
    }

    public static PricingHelper providePaymentManager(
            ServiceComponent module, ItemRepository settings, BackgroundExecutor order) {
        // The ItemRepository goes first and the BackgroundExecutor second. A null result throws
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                module.createPricingHelper(settings, order));
    }
}
