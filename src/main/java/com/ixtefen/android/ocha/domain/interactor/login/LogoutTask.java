/*
 * Logs a user out as an Rx task in two stages. createTask first runs one of two connection tasks,
 * chosen by whether this device is a connected host, and turns most of that task's errors into
 * success. It stops a host that reports false unless the user was kicked, then hands off to
 * logout. logout removes the push token, then either sends a chain owner back to branch selection
 * or wipes all local data, and turns any failure inside it into a full wipe. sessionStore must be
 * injected and kickedForLogout set before createTask runs.
 */
package com.ixtefen.android.ocha.domain.interactor.login;

import auth.LoginRepository;
import auth.LoginTokenStoreContract;
import base.ApiResponse;
import branch.BranchStore;
import app.cart5.CartStateStore;
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.ClientException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostInteractor;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import presenter.HostConnection;
import app.order2.Logger3;
import app.order2.UserSession;
import app.push.token.RemoveTokenTask;
import rx.Observable;
import rx.functions.Func1;
import pushsync.SettingsStore;
import app.task.RxTask;

public class LogoutTask extends RxTask<LogoutTask.LogoutState> {

    /**
     * The constructor does not set this field; LogoutTaskInjector assigns it. logout calls its
     * createTask, so it must be in place before the chain built by createTask reaches logout.
     */
    RemoveTokenTask sessionStore;

    /**
     * createTask reads this once into a final local. When true, a chain owner gets a full wipe
     * instead of branch selection, and a false result from the host no longer blocks logout.
     */
    private boolean kickedForLogout = false;
    private LoginTokenStoreContract loginTokenStore;
    private CartStateStore orderCache;
    private SettingsStore shopSettings;
    private LoginRepository chainStore;
    private BranchStore branchStore;
    private SlaveConnectionTask ochaSlave;
    private StopHostInteractor foodySlave;
    private HostConnection hostConnection;

    public LogoutTask(LoginTokenStoreContract loginTokenStore, BranchStore branchStore, CartStateStore orderCache,
                      SettingsStore shopSettings, LoginRepository chainStore, SlaveConnectionTask ochaSlave, StopHostInteractor foodySlave,
                      HostConnection hostConnection, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.loginTokenStore = loginTokenStore;
        this.orderCache = orderCache;
        this.shopSettings = shopSettings;
        this.chainStore = chainStore;
        this.branchStore = branchStore;
        this.ochaSlave = ochaSlave;
        this.foodySlave = foodySlave;
        this.hostConnection = hostConnection;
    }

    /**
     * Builds the second stage. The parameter shadows the field, so the value captured in
     * createTask is used throughout. If token removal emits true, the chain goes on to the token
     * lookup. If it emits false, a NetworkException results, and the final onErrorReturn turns
     * that into LOGOUT_TO_SPLASH with a full wipe.
     */
    private Observable<LogoutState> logout(boolean kickedForLogout) {
        return sessionStore.createTask()
                .flatMap(new Func1<Boolean, Observable<LogoutState>>() {
                    @Override
                    public Observable<LogoutState> call(Boolean aBoolean) {
                        if (aBoolean) {
                            return loginTokenStore.getLoginToken().flatMap(new Func1<GetLoginTokenResponseModel, Observable<LogoutState>>() {
                                @Override
                                public Observable<LogoutState> call(final GetLoginTokenResponseModel tokenModel) {
                                    // Example: kicked false and isChainOwner true yields
                                    // LOGOUT_TO_CHAINSTORE, while kicked true or a user who is not
                                    // a chain owner yields LOGOUT_TO_SPLASH.
                                    if (!kickedForLogout && tokenModel.isChainOwner()) {

                                        // clear selected branch
                                        tokenModel.setLoginState(GetLoginTokenResponseModel.LoginState.WITHOUT_SELECTED_BRANCH);
                                        // The token is saved with the new state before
                                        // clearSelectedShop runs. If that call fails, the
                                        // onErrorReturn below clears the token store anyway and
                                        // reports splash.
                                        loginTokenStore.saveLoginToken(tokenModel);

                                        // clear selected current shop
                                        return branchStore.clearSelectedShop()
                                                .map(new Func1<ApiResponse, LogoutState>() {
                                                    @Override
                                                    public LogoutState call(ApiResponse response) {
                                                        return LogoutState.LOGOUT_TO_CHAINSTORE;
                                                    }
                                                });
                                    } else { // return to splash page and clear all data
                                        // The ApiResponse is ignored here and in the chain-store
                                        // branch. Only success matters, since an error skips to
                                        // the onErrorReturn.
                                        return chainStore.clearData().map(new Func1<ApiResponse, LogoutState>() {
                                            @Override
                                            public LogoutState call(ApiResponse response) {
                                                return LogoutState.LOGOUT_TO_SPLASH;
                                            }
                                        });
                                    }
                                }
                            });

                        } else {
                            return Observable.error(new NetworkException(1));
                        }
                    }
                })
                .map(new Func1<LogoutState, LogoutState>() {
                    @Override
                    public LogoutState call(LogoutState logoutState) {
                        // The splash path clears the token store, cart state, sync flag and user
                        // session. The chain-store path clears only cart state, so the token saved
                        // above is kept.
                        if (logoutState == LogoutState.LOGOUT_TO_SPLASH) {
                            loginTokenStore.clear();
                            orderCache.clear();
                            shopSettings.setSyncEnabled(false);

                            // clear current session
                            UserSession.clear();
                        } else if (logoutState == LogoutState.LOGOUT_TO_CHAINSTORE) {
                            orderCache.clear();
                        }
                        return logoutState;
                    }
                })
                .onErrorReturn(new Func1<Throwable, LogoutState>() {
                    @Override
                    public LogoutState call(Throwable throwable) {
                        // Force clear local data, return to splash page.
                        shopSettings.setSyncEnabled(false);
                        loginTokenStore.clear();
                        orderCache.clear();

                        // clear current session
                        UserSession.clear();

                        return LogoutState.LOGOUT_TO_SPLASH;

                    }
                });
    }

    /**
     * First stage. Setup runs eagerly when this method is called, before anyone subscribes. The
     * rethrown network errors and the ClientException below arise outside logout's onErrorReturn,
     * so they reach the subscriber as errors and no local data is cleared.
     */
    @Override
    protected Observable<LogoutState> createTask() {
        final boolean kickedForLogout = this.kickedForLogout;
        // A host that is not connected counts as a client and takes the second branch.
        boolean isSelfHost = hostConnection.isHost() && hostConnection.isConnected();

        Logger3.log("Begin to logout task with host info, " +
                "is Self host: " + isSelfHost + "  isKicked for logout: " + kickedForLogout);

        Observable<Boolean> foodyOrOcha;
        // On the host path the host task is reset, disabled and told to stop at once before its
        // task is built. On the client path the client task is reset and auto login is turned off.
        if (isSelfHost) {
            foodySlave.reset();
            foodySlave.setEnabled(false);
            foodySlave.setStopNow(true);
            foodyOrOcha = foodySlave.createTask();
        } else {
            ochaSlave.resetState();
            ochaSlave.setAutoLoginEnabled(false);
            foodyOrOcha = ochaSlave.createTask();
        }

        final boolean selfHostCopy = isSelfHost;

        // Example: on a client, any error becomes true and logout goes ahead. On a host, a
        // NetworkException with code -2 is rethrown and logout is skipped, while code 5 becomes
        // true.
        return foodyOrOcha
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        // for a host, network errors -1 and -2 are passed on; every other error counts as success
                        if (selfHostCopy && (throwable instanceof NetworkException)) {
                            NetworkException ex = (NetworkException) throwable;
                            if (ex.getErrorCode() == -1
                                    || ex.getErrorCode() == -2)
                                throw (BaseRuntimeException) throwable;
                        }
                        return true;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<LogoutState>>() {
                    @Override
                    public Observable<LogoutState> call(Boolean aBoolean) {
                        // Only a host can be blocked here. A false result with kicked false throws
                        // ClientException 9002 with the offline-orders message. The same false on
                        // a client, or with kicked true, goes on to logout.
                        if (selfHostCopy && !aBoolean && !kickedForLogout) {
                            throw new ClientException(9002,
                                    "Unable to proceed because you have offline orders. Please make sure you don't have any offline orders.");
                        }
                        return logout(kickedForLogout);
                    }
                });
    }

    /**
     * Takes effect only if called before createTask, which copies the field.
     */
    public void setKickedForLogout(boolean kickedForLogout) {
        this.kickedForLogout = kickedForLogout;
    }

    /**
     * LOGOUT_TO_CHAINSTORE keeps the saved token with no branch selected and clears only cart
     * state. LOGOUT_TO_SPLASH follows a full local wipe.
     */
    public enum LogoutState {
        LOGOUT_TO_CHAINSTORE,
        LOGOUT_TO_SPLASH
    }

}
