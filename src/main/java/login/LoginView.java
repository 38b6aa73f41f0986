/*
 * Screen callbacks for login: showing and hiding loading, the result with its host configuration,
 * connection failure, and navigation.
 */
package login;

import app.network.model.HostConfig;
import app.presenter.BaseView2;

public interface LoginView extends BaseView2 {

    void showLoading();

    void showLoginResult(HostConfig config);

    void hideLoading2();

    void showConnectFailed();

    void navigateToLogin();
}
