/*
 * Supplies the Retrofit-backed NotificationService. get() takes a Retrofit from its provider and
 * calls NetworkModule.provideNotificationService, so each call creates a new service proxy.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.notification.NotificationService;

import inject.ValueProvider;
import retrofit2.Retrofit;

public final class NotificationServiceFactory implements ValueProvider<NotificationService> {

    private final NetworkModule module;

    private final ValueProvider<Retrofit> retrofitProvider;

    public NotificationServiceFactory(
            NetworkModule module,
            ValueProvider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NotificationService get() {
        return provideNotificationService(module, retrofitProvider.get());
    }

    public static NotificationServiceFactory create(
            NetworkModule module, ValueProvider<Retrofit> retrofitProvider) {
        return new NotificationServiceFactory(module, retrofitProvider);
    }

    public static NotificationService provideNotificationService(
            NetworkModule module, Retrofit retrofit) {
        // Throws NullPointerException when the module method returns null, so get() never returns
        // null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                module.provideNotificationService(retrofit));
    }
}
