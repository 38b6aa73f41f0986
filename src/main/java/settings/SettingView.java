package settings;

import app.presenter.BaseView;

/** The settings screen: signs the user out once the presenter has logged out. */
public interface SettingView extends BaseView {
    void signOut();
}
