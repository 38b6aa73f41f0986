/*
 * Supplies the host login pieces: a LoginService created by Retrofit, two repositories built on
 * it, and a LoginTokenStore built from storage, Gson and a SchedulerProvider.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.google.gson.Gson;

import retrofit2.Retrofit;

import app.cart.host.LoginTokenStore;
import app.login.LoginPrepareRepository;
import auth.LoginRepository;
import auth.LoginTokenStoreContract;
import cache.GCache;
import executor.SchedulerProvider;

public class HostServiceModule {

    LoginService provideLoginService(Retrofit retrofit) {
        return retrofit.create(LoginService.class);
    }

    LoginPrepareRepository createAuthRepository(LoginService loginService) {
        return new LoginPrepareRepository(loginService);
    }

    LoginRepository createLoginDataSource(LoginService loginService) {
        // Builds the app.login class of the same simple name, returned as the auth.LoginRepository
        // type.
        return new app.login.LoginRepository(loginService);
    }

    public LoginTokenStoreContract createShopRepository(GCache storage, Gson gson, SchedulerProvider schedulerProvider) {
        return new LoginTokenStore(storage, gson, schedulerProvider);
    }
}
