package app.settings.presenter;

import app.net.config.FlagPair;
import app.presenter.BaseView;

/**
 * The settings screen that shows the app setting and saves its changes.
 */
public interface SettingView extends BaseView {
    void showSetting(FlagPair setting);

    /** Shown while a changed setting is saved; hideLoading ends it. */
    default void showUpdateLoading() {
        showLoading();
    }
}
