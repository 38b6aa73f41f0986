/*
 * Screen callback that receives a fetched login token result together with a host configuration.
 */
package login;

import app.network.model.HostConfig;
import app.presenter.BaseView;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;

public interface LoginTokenView extends BaseView {
    void showLoginToken(GetLoginTokenResponseModel responseModel, HostConfig config);
}
