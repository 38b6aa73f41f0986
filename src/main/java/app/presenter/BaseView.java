package app.presenter;

import androidx.annotation.StringRes;

/**
 * What every presenter may ask of its screen: loading states, errors and messages, and the
 * network check.
 */
public interface BaseView {
    void showLoading();

    void showLoadingWhite();

    void hideLoading();

    void showError(Throwable e);

    void showMessage(@StringRes int messageId);

    boolean checkNetworkAvailable();

    /** Whether the screen still shows; the presenters skip work for one that has gone. */
    default boolean isActive() {
        return true;
    }
}
