/*
 * Keeps one login token response as JSON in a GCache under a fixed key. Saving and clearing report
 * success as a boolean and log failures. Reading is deferred into an Observable that emits the
 * token or fails with NoTokenFoundException.
 */
package app.login;

import com.ixtefen.android.ocha.domain.exception.NoTokenFoundException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Callable;

import cache.GCache;
import logging.Logger2;
import auth.LoginTokenStoreContract;
import executor.SchedulerProvider;
import rx.Observable;

public class LoginTokenCache implements LoginTokenStoreContract {

	private static final String CACHE_KEY = "key_login_token";
	private GCache store;
	private Gson gson;
	public LoginTokenCache(GCache store, Gson gson, SchedulerProvider schedulerProvider) {
		this.store = store;
		this.gson = gson;
	}

	@Override
	public boolean saveToken(GetLoginTokenResponseModel model) {
		try {
			store.put(CACHE_KEY, gson.toJson(model).getBytes());
			return true;
		} catch (DiskIoOnMainThreadException | IOException | InvalidKeyException | FileLockedException e) {
			Logger2.logError(e);
		}
		return false;
	}

	@Override
	public boolean clear() {
		try {
			store.remove(CACHE_KEY);
			return true;
		} catch (Exception e) {
			Logger2.logError(e);
		}
		return false;
	}

	@Override
	public Observable<GetLoginTokenResponseModel> getToken() {
		// fromCallable delays the disk read until subscription, so each subscriber reads the store
		// afresh.
		return Observable.fromCallable(new Callable<GetLoginTokenResponseModel>() {
			@Override
			public GetLoginTokenResponseModel call() throws Exception {
				try {
					final byte[] tokenData = store.get(CACHE_KEY);
					if (tokenData != null) {
						GetLoginTokenResponseModel model = gson.fromJson(new String(tokenData), GetLoginTokenResponseModel.class);
						if (model != null && model.token != null) {
							// Copies the response's uid onto the nested token, so callers receive
							// a token that carries it.
							model.token.uid = model.uid;
							return model;
						}
					}
				} catch (Exception e) {
					Logger2.logError(e);
				}
				// This is reached when nothing is stored, when the JSON decodes to null or has no
				// token, or when the read or parse threw. An exception from the read or parse is
				// logged first.
				throw new NoTokenFoundException("no token found");
			}
		});
	}

}
