/*
 * get takes the Application from its provider and hands it to AppModule.provideFiveStringCallback,
 * which returns a lambda that sends each five-part printing report to AnalyticsTracker.
 */
package appmodule;

import android.app.Application;

import app.callback.FiveStringCallback;
import dagger.internal.Preconditions;
import inject.Provider;

/**
 * Supplies FiveStringCallback through AppModule.provideFiveStringCallback.
 */
public final class FiveStringCallbackFactory implements Provider<FiveStringCallback> {
    private final AppModule module;
    private final javax.inject.Provider<Application> applicationProvider;

    public FiveStringCallbackFactory(AppModule module, javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static FiveStringCallbackFactory create(AppModule module, javax.inject.Provider<Application> applicationProvider) {
        return new FiveStringCallbackFactory(module, applicationProvider);
    }

    @Override
    public FiveStringCallback get() {
        // A new lambda is built on each call; for example ("order", "cart", "main", "print",
        // "kitchen") is logged as event "print" with place "order/cart/main kitchen".
        return Preconditions.e(module.provideFiveStringCallback(applicationProvider.get()));
    }
}
