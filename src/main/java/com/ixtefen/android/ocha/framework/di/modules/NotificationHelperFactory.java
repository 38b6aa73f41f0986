/*
 * Supplies a PushTokenRepository. get() asks the NotificationService provider for a service and
 * passes it to NetworkModule.provideNotificationHelper, which builds a new repository on each
 * call. The static create and provideNotificationHelper let callers build the factory or the value
 * without an instance.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.notification.NotificationService;

import inject.ValueProvider;
import notification.PushTokenRepository;

public final class NotificationHelperFactory implements ValueProvider<PushTokenRepository> {

    private final NetworkModule module;

    private final ValueProvider<NotificationService> notificationServiceProvider;

    public NotificationHelperFactory(
            NetworkModule module,
            ValueProvider<NotificationService> notificationServiceProvider) {
        this.module = module;
        this.notificationServiceProvider = notificationServiceProvider;
    }

    @Override
    public PushTokenRepository get() {
        return provideNotificationHelper(module, notificationServiceProvider.get());
    }

    public static NotificationHelperFactory create(
            NetworkModule module,
            ValueProvider<NotificationService> notificationServiceProvider) {
        return new NotificationHelperFactory(module, notificationServiceProvider);
    }

    public static PushTokenRepository provideNotificationHelper(
            NetworkModule module, NotificationService notificationService) {
        // Throws NullPointerException when the module method returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                module.provideNotificationHelper(notificationService));
    }
}
