package login;

import app.login2.LoginWithOtpUseCase;
import app.presenter.BasePresenter;

/**
 * The part of the login presenter that the view graph fills (DeviceConfigSetter): the login use
 * case.
 */
public abstract class DeviceConfig extends BasePresenter<LoginTokenView> {
    public LoginWithOtpUseCase useCase;

    protected DeviceConfig(LoginTokenView view) {
        super(view);
    }
}
