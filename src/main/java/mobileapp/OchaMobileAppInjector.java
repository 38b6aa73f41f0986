package mobileapp;

import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;

import app.event.EventBus;

/**
 * Fills the Application's injected event bus.
 */
public final class OchaMobileAppInjector {
    public static void injectEventBus(OchaMobileApp instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
}
