package mobileapp;

import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;

import app.event.EventBus;

/**
 * Fills the Application's injected event bus, through the first commit's app.injector.AppInjector.
 */
public final class OchaMobileAppInjector {
    public static void injectEventBus(OchaMobileApp instance, EventBus eventBus) {
        app.injector.AppInjector.bindState(instance, eventBus);
    }
}
