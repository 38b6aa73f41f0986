package app.presenter;

import androidx.annotation.StringRes;

/**
 * A screen that watches the user session: the session monitor asks it to show the connect
 * setting change, a host event, or to log out.
 */
public interface BaseView2 extends BaseView {
    boolean showConnectSettingDialog();

    void logout();

    void showHostEventMessage(@StringRes int titleResId);

    void showHostEventMessageFormatted(@StringRes int messageId, String... formatArgs);
}
