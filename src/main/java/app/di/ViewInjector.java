/*
 * Two entry points that fill a SplashPresenter or a DeviceConfig with freshly built dependencies.
 */
package app.di;

import app.splash.SplashPresenter;
import login.DeviceConfig;

public interface ViewInjector {
	void injectServiceView(SplashPresenter splashPresenter);
	void injectCartView(DeviceConfig deviceConfig);
}
