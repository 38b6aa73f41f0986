package app.login2;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;

import java.util.concurrent.Executor;

import app.event.EventBus;
import app.task.ConfiguredTask;
import auth.LoginPrepareContract;
import auth.LoginRepository;
import auth.LoginTokenStoreContract;
import executor.SchedulerProvider;
import rx.Observable;

/**
 * Signs in again with the saved login token: the token prepare step with the token's id, then the
 * token login with the hash of the account and the token. The new reply replaces the saved one.
 * Fails with NoTokenFoundException when no token is saved.
 */
public class AutoLoginTask extends ConfiguredTask<GetLoginTokenResponseModel> {
    private final LoginTokenStoreContract tokenStore;
    private final LoginPrepareContract loginPrepare;
    private final LoginRepository loginRepository;

    public AutoLoginTask(LoginTokenStoreContract tokenStore, LoginPrepareContract loginPrepare, LoginRepository loginRepository,
                         EventBus eventBus, Executor executor, SchedulerProvider schedulerProvider) {
        super(eventBus, executor, schedulerProvider);
        this.tokenStore = tokenStore;
        this.loginPrepare = loginPrepare;
        this.loginRepository = loginRepository;
    }

    @Override
    public Observable<GetLoginTokenResponseModel> createTask() {
        return login();
    }

    public Observable<GetLoginTokenResponseModel> login() {
        return tokenStore.getToken()
                .flatMap(saved -> loginPrepare.prepareTokenLogin(saved.token)
                        .flatMap(verify -> loginRepository.loginWithToken(String.valueOf(saved.token.uid), saved.token.loginToken, saved.shopId)))
                .doOnNext(tokenStore::saveToken);
    }
}
