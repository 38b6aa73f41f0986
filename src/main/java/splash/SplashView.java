package splash;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease;

import app.network.model.HostConfig;
import app.presenter.BaseView;

/**
 * The splash screen as its presenter sees it: the outcome of the start-up token check.
 */
public interface SplashView extends BaseView {
    void onSplashTimeout();

    void onLoginTokenReceived(GetLoginTokenResponseModel loginToken, HostConfig hostConfig);

    void onUpdateRequired(VersionRelease model);
}
