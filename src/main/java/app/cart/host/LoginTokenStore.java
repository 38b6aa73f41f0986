/*
 * Loads the stored login token lazily through Observable.fromCallable, so the cache read and JSON
 * parse run only when a subscriber subscribes. The bytes under one fixed key are decoded as JSON
 * with Gson. The outer uid is copied onto the nested token, and the whole model is emitted. clear
 * removes that key.
 */
package app.cart.host;

import com.ixtefen.android.ocha.domain.exception.NoTokenFoundException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.google.gson.Gson;

import logging.Logger2;

import java.util.concurrent.Callable;

import rx.Observable;

import executor.SchedulerProvider;

import cache.GCache;

import auth.LoginTokenStoreContract;

public class LoginTokenStore  implements LoginTokenStoreContract {


    private GCache storage;
    private Gson gson;

    public LoginTokenStore(GCache storage, Gson gson, SchedulerProvider schedulerProvider) {

        this.storage = storage;
        this.gson = gson;
    }

    @Override
    public Observable<GetLoginTokenResponseModel> getToken() {

        return Observable.fromCallable(new Callable<GetLoginTokenResponseModel>() {
            @Override
            public GetLoginTokenResponseModel call() throws Exception {

                try {
                    // new String(bytes) decodes with the platform default charset.
                    byte[] bytes = storage.get("key_login_token");
                    if (bytes != null) {
                        String json = new String(bytes);
                        GetLoginTokenResponseModel loginToken = gson.fromJson(json, GetLoginTokenResponseModel.class);

                        // Both the model and its nested token must be non-null. The outer uid is
                        // copied into the token so callers holding only the token still see the
                        // uid.
                        if (loginToken != null && loginToken.token != null) {
                            loginToken.token.uid = loginToken.uid;
                            return loginToken;
                        }
                    }
                } catch (Exception e) {
                    // Read or parse failures are only logged and then fall through to the throw
                    // below. Missing, unparsable and tokenless data therefore all reach
                    // subscribers as NoTokenFoundException.
                    Logger2.logError(e);
                }
                throw new NoTokenFoundException("no token found");
            }
        });
    }

    @Override
    public boolean saveToken(GetLoginTokenResponseModel model) {
        return true;
    }

    @Override
    public boolean clear() {
        // clear returns false only when remove throws; removing an absent key still returns true.
        try {
            storage.remove("key_login_token");
            return true;
        } catch (Exception e) {
            Logger2.logError(e);
            return false;
        }
    }
}
