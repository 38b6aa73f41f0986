package app.homepage;

import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease;

import app.net.config.FlagPair;
import app.net.config.ShopSettings;
import app.presenter.BaseView2;

/**
 * onTaskResult delivers ShopSettings, onLogin a VersionRelease and onUpdate a FlagPair.
 */
public interface SyncListener extends BaseView2 {
    void onSyncStarted();

    void onTaskResult(ShopSettings shopSettings);

    void hideLoading();

    void onLogin(VersionRelease versionRelease);

    void onUpdate(FlagPair pair);

    /** Shown while the user is logged out. */
    void showLogoutLoading();

    void onLogoutDone();

    /** The connection to the host has been lost. */
    void hideLoading3();
}
