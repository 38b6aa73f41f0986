/*
 * Sets the eventBus field of the given app object to the supplied EventBus.
 */
package app.injector;

import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;

import app.event.EventBus;

public final class AppInjector {
	public static void bindState(OchaMobileApp target, EventBus value) {
		target.eventBus = value;
	}
}
