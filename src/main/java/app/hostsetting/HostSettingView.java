package app.hostsetting;

import app.presenter.BaseView;

/**
 * The host setup screen (LoadingHomeActivity). The screen names its steps one way and the
 * presenter (HostSettingPresenter) calls them another; the presenter's names hand on to the
 * screen's.
 */
public interface HostSettingView extends BaseView {
    void showSpinLoading();

    void navigateToLogin();

    void showConnectHostFailed();

    void onConnectSuccess(String hostURL);

    void enterHostMode();

    void onPrepareFailed(Throwable throwable);

    void updateConnectStep(int step);

    default void showStep(int step) {
        updateConnectStep(step);
    }

    default void onHostConnected(String ip) {
        onConnectSuccess(ip);
    }

    default void showHostError() {
        showConnectHostFailed();
    }

    default void onLogoutSuccess() {
        navigateToLogin();
    }

    /** After the host is set up or found: enter the host's mode by connecting to it. */
    default void showHomeMode() {
        enterHostMode();
    }

    default void onPrepareFailedView(Throwable e) {
        onPrepareFailed(e);
    }

    /** Home without a host. */
    default void navigateHome() {
        onConnectSuccess(null);
    }

    default void showErrorDialog(Throwable e) {
        showError(e);
    }
}
