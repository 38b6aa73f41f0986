/*
 * Reacts to network-change broadcasts. When the network type changes or the intent's "force" extra
 * is set, it posts the new type on the event bus, and if a network is available it either logs an
 * offline-login session back in first or goes straight to scheduling remote sync. Separately, it
 * tracks basic connectivity and, when it comes back while logged in online, schedules a throttled
 * shop-settings refresh. All delayed work goes through one Handler, which release() clears after
 * cancelling every task. Dependencies are package-private fields filled by SyncReceiverInjector.
 */
package app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfoData;

import app.config3.AppConfig;
import app.core.DeviceInfo;
import app.core.NetworkUtil;
import app.taltavan.CheckZendeVoSyncTask;
import app.taltavan.GetZendeVoAdTask;
import app.event.EventBus;
import app.item.load.DeliveryAvailabilityLoader;
import app.item.load.ItemDataLoader;
import app.login2.AutoLoginTask;
import app.login2.FreeTrialConfigUseCase;
import app.login2.LoginUseCase;
import app.login2.LoginWithOtpUseCase;
import app.login2.ThrowingUseCase;
import app.membership2.MembershipSyncPollTask;
import app.network.model.HostConfig;
import app.order2.Logger3;
import app.order2.TimeUtils;
import app.order2.UserSession;
import app.result.IntegerValue;
import app.result.LoginTokenResult;
import app.sync2.BackgroundSyncTask;
import app.sync2.DataVersionSyncTask;
import cashdrawer.CashDrawerManager;
import hamster.HamsterManager;
import logging.Logger2;
import host.TurnOffHostTask;
import modifier.ModifierManager;
import presenter.Startable;
import shopsetting.ShopSettingsTask;

import rx.Subscriber;
import rx.Observable;

public class SyncReceiver extends BroadcastReceiver {
    
  private int lastSyncState = -1;
  /**
   * Holds -1 until the first broadcast stores a network type; onReceive compares the current type
   * against it to detect a change.
   */
  private int lastNetworkState = -1;
  /**
   * Passed to configSync as its id; stays empty until setServerUrl is called.
   */
  private String serverUrl = "";
  /**
   * Null means no broadcast has been seen yet; the first broadcast only records its state.
   */
  private Boolean lastConnected = null;
  /**
   * Starts at 0 so the first call runs the config loaders; release() resets it to 0 for the same
   * reason.
   */
  private long lastSyncTime = 0;
  /**
   * Set only when shop settings emit a value, so a failed refresh leaves the one-hour throttle
   * open for the next attempt.
   */
  private long lastLoginTime = 0;
  ThrowingUseCase orderStore;
  DataVersionSyncTask orderSyncTask;
  BackgroundSyncTask pushTask;
  AutoLoginTask loginTask;
  LoginWithOtpUseCase tokenTask;
  LoginUseCase clientLoginTask;
  FreeTrialConfigUseCase inventorySync;
  ItemDataLoader configSync;
  DeliveryAvailabilityLoader secondaryConfigSync;
  ModifierManager cacheManager;
  CashDrawerManager dataManager;
  MembershipSyncPollTask settingsSyncTask;
  Startable sessionManager;
  TurnOffHostTask offlineLoginManager;
  GetZendeVoAdTask statsTask;
  ShopSettingsTask shopSettings;
  CheckZendeVoSyncTask reportTask;
  EventBus eventBus;
  /**
   * Created with the no-arg constructor, so it binds to the looper of the thread that creates the
   * receiver; every posted runnable runs there.
   */
  private final Handler handler = new Handler();

  private void syncRemoteConfig() {
    long now = TimeUtils.currentTimeMillis();
    // 5 * 60 * 60000 = 18,000,000 ms, which is five hours. With a last sync at time t, a call at t
    // + 4 h skips the config loaders and a call at t + 5 h + 1 ms runs them. The timestamp is set
    // before the loaders start, so a failed run is not retried inside the window.
    if (now - lastSyncTime > 5 * 60 * 60000) {
      lastSyncTime = now;

      configSync.setItemId(serverUrl);
      // Both loader subscribers ignore values and cancel their task on completion or error.
      configSync.resubscribe(new Subscriber<AppConfig>() {
        @Override
        public void onCompleted() {
          configSync.cancel2();
        }
        @Override
        public void onError(Throwable e) {
          configSync.cancel2();
        }
        @Override
        public void onNext(AppConfig value) {
        }
      }, true);

      secondaryConfigSync.resubscribe(new Subscriber<Boolean>() {
        @Override
        public void onCompleted() {
          secondaryConfigSync.cancel2();
        }
        @Override
        public void onError(Throwable e) {
          secondaryConfigSync.cancel2();
        }
        @Override
        public void onNext(Boolean value) {
        }
      }, true);

      inventorySync.restart(true);

    } else {
      Logger2.info("[SyncRemoteTask] no need to sync config anymore .... ");
    }

    // Runs on every call, whether or not the five-hour window allowed the config loaders.
    orderSyncTask.resubscribe(new Subscriber<Object>() {
      @Override
      public void onCompleted() {
        Logger2.info("[SyncRemoteTask Completed]");
        orderSyncTask.cancel2();
      }

      @Override
      public void onError(Throwable e) {
        Logger2.error(e);
        orderSyncTask.cancel2();
      }

      @Override
      public void onNext(Object o) {

      }
    }, true);
  }

  /**
   * The push task restarts at once and the config sync runs 2 s later. Earlier pending posts are
   * not removed, so each call queues its own run.
   */
  private void scheduleRemoteSync() {
    pushTask.restart(true);
    handler.postDelayed(syncRunnable, 2000);
  }

  private final Runnable syncRunnable = new Runnable() {
    @Override
    public void run() {
      syncRemoteConfig();
    }
  };

  /**
   * Removing first collapses a burst of calls into a single run 2 s after the last one.
   */
  private void scheduleTokenRefresh() {
    handler.removeCallbacks(tokenRunnable);
    handler.postDelayed(tokenRunnable, 2000L);
  }

  private final Runnable tokenRunnable = new Runnable() {
    @Override
    public void run() {

      // to prevent calling shop setting call continously
      if (DeviceInfo.getAppId() == ApplicationType.APP_OCHA_APP.id &&
              (System.currentTimeMillis() - lastLoginTime) > (60 * 60 * 1000)) {
        // Runs only for the APP_OCHA_APP app id and only when more than 3,600,000 ms (one hour)
        // have passed since lastLoginTime.
        shopSettings.executeWith(new Subscriber<Boolean>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable throwable) {

          }

          @Override
          public void onNext(Boolean aBoolean) {
            lastLoginTime = System.currentTimeMillis();
          }
        });
      }

    }
  };

  /**
   * Every dependency is null-checked, so this can be called before injection or more than once.
   */
  public void release() {
    //release instance if any
    lastSyncTime = 0;
    if (orderSyncTask != null) {
      orderSyncTask.cancel2();
    }

    if (pushTask != null) {
      pushTask.cancel2();
    }

    if (loginTask != null) {
      loginTask.cancel2();
    }

    if (tokenTask != null) {
      tokenTask.cancel2();
    }

    if (configSync != null) {
      configSync.cancel2();
    }

    if (secondaryConfigSync != null) {
      secondaryConfigSync.cancel2();
    }

    if (inventorySync != null) {
      inventorySync.cancel2();
    }

    if (orderStore != null) {
      orderStore.cancel2();
    }

    if (dataManager != null) {
      dataManager.stopMonitor();
    }

    if (cacheManager != null) {
      cacheManager.unsubscribe();
    }

    if (sessionManager != null) {
      sessionManager.stop();
    }

    if (settingsSyncTask != null) {
      settingsSyncTask.cancel2();
      settingsSyncTask.setWaitBeforePoll(true);
    }

    if (shopSettings != null) {
      shopSettings.cancel2();
    }

    if (clientLoginTask != null) {
      clientLoginTask.cancel2();
    }

    if (offlineLoginManager != null) {
      offlineLoginManager.cancel2();
    }

    if(reportTask != null) {
      reportTask.cancel2();
    }

    if(statsTask != null) {
      statsTask.cancel2();
    }

    handler.removeCallbacks(syncRunnable);
    handler.removeCallbacks(tokenRunnable);
    // Also drops pending posts that have no stored reference, such as the delayed host-settings
    // runnable from applyHostSettings.
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Sets the error code and throwable on the same orderStore instance that onReceive uses, so the
   * values last set by either caller are the ones in effect.
   */
  public Observable createErrorTask(Throwable throwable, int errorCode) {
    orderStore.setErrorCode(errorCode);
    orderStore.setThrowable(throwable);
    return orderStore.createTask();
  }

  /**
   * Reads the mobile and password from the session each time it is called, not when the receiver
   * is injected.
   */
  public Observable<LoginRespWithHostInfoData> fetchLoginToken() {
    tokenTask.setCredentials(UserSession.getMobile(), UserSession.getPassword());
    return tokenTask.createTask();
  }

  /**
   * Restarts the monitor, cache manager and session manager that release() stops.
   */
  public void resetSessions() {
    if (dataManager != null) {
      dataManager.restartMonitor();
    }

    if (cacheManager != null) {
      cacheManager.restart();
    }

    if (sessionManager != null) {
      sessionManager.start();
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final int type = NetworkUtil.getNetworkType(context);
    // A null intent counts as a non-forced update.
    boolean forceUpdate = intent != null && intent.getBooleanExtra("force", false);
    boolean basicConnection = NetworkUtil.getNetworkStatus().isAvailable();
    Logger2.info("network state change from: %s --> to: %s  connected: %s with forceUpdate: %s", lastNetworkState, type, basicConnection, forceUpdate);
    Logger3.debug("network state change from: %s --> to: %s  connected: %s with forceUpdate: %s", lastNetworkState, type, basicConnection, forceUpdate);
    // Without a type change or a force flag, only the connectivity tracking further down runs.
    if (lastNetworkState != type || forceUpdate) {
      lastNetworkState = type;
      eventBus.post(new IntegerValue(type));
      if (type != NetworkUtil.unknownType && NetworkUtil.isNetworkAvailable()) {
        Logger2.info("network connect status: " + type);
        // An offline-login session logs in online before syncing. On error, sync is not scheduled.
        if (UserSession.isOfflineLogin()) {
          Logger2.info("ClientIdUtil is Offline Login ");
          clientLoginTask.setLoginData(UserSession.getMobile(), UserSession.getPassword());
          clientLoginTask.resubscribe(new Subscriber<LoginRespWithHostInfoData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
              Logger2.error(e);
              clientLoginTask.cancel2();
              // Only a BaseRuntimeException with error code 1 or higher starts orderStore, always
              // with code 4; any other error is only logged.
              if (e instanceof BaseRuntimeException && ((BaseRuntimeException) e).getErrorCode() >= 1) {
                orderStore.setErrorCode(4);
                orderStore.setThrowable(e);
                orderStore.restart(true);
              }
            }

            @Override
            public void onNext(LoginRespWithHostInfoData loginRespWithHostInfoData) {
              clientLoginTask.cancel2();
              if (loginRespWithHostInfoData != null && loginRespWithHostInfoData.getLoginResp() != null) {
                UserSession.setLoginResponse(loginRespWithHostInfoData.getLoginResp());
                eventBus.post(new LoginTokenResult(loginRespWithHostInfoData.getLoginResp()));
                HamsterManager.INSTANCE.updateSessionIds(
                  loginRespWithHostInfoData.getLoginResp().shopId,
                  loginRespWithHostInfoData.getLoginResp().deviceId
                );
                HostConfig hostConfig = loginRespWithHostInfoData.getShopHostInfo();
                // An enabled host config flagged as the previous host is cleared (switch 0, empty
                // IP, port 0) and then applied after a delay.
                if (hostConfig != null && hostConfig.isEnabled() && hostConfig.isPreviousHost()) {
                  hostConfig.hostEnableSwitch = 0;
                  hostConfig.hostIP = "";
                  hostConfig.hostPort = 0;
                  applyHostSettings(hostConfig);
                }
                if (DeviceInfo.getAppId() == ApplicationType.APP_OCHA_APP.id) {
                  shopSettings.restart(true);
                }
                // Mode 0 is MODE_PRIVATE; the login time is stored under a key specific to each
                // user id.
                context.getSharedPreferences("ocha", 0)
                  .edit()
                  .putLong("LAST_LOGIN_MILLS_" + UserSession.getUserId(), loginRespWithHostInfoData.getLoginResp().loginTimeMs)
                  .apply();
                Logger3.debug("checkIfDataOutdated, update lastLogin: " + loginRespWithHostInfoData.getLoginResp().loginTimeMs);

              }
              // Scheduled after every successful emission, even when the response or its login
              // data is null.
              scheduleRemoteSync();
            }
          }, true);
        } else {
          scheduleRemoteSync();
        }
      } else {
        Logger2.info("network not connected to our server.... and basic connection: " + basicConnection);
      }
    }

    // The first broadcast only seeds this flag and returns, so it never triggers a token refresh.
    if (lastConnected == null) {
      lastConnected = basicConnection;
      return;
    }

    // Forced broadcasts never update lastConnected.
    if (!forceUpdate) {
      if (lastConnected != basicConnection) {
        lastConnected = basicConnection;
        // The refresh is scheduled only on a change to connected while logged in and not in
        // offline login.
        if (lastConnected && UserSession.isLoggedIn() && !UserSession.isOfflineLogin()) {
          scheduleTokenRefresh();
        }
      }
    }
  }

  /**
   * Posting with a 1 s delay means the turn-off-host task starts only after the current callback
   * has finished.
   */
  private void applyHostSettings(HostConfig hostConfig) {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        offlineLoginManager.hostConfig = hostConfig;
        offlineLoginManager.restart(true);
      }
    }, 1000L);
  }

  public void cancelTokenRefresh() {
    handler.removeCallbacks(tokenRunnable);
  }

  public Observable<GetLoginTokenResponseModel> getLoginToken() {
    return loginTask.createTask();
  }

  /**
   * Must be called before a config sync for that sync to use this URL.
   */
  public void setServerUrl(String url) {
    serverUrl = url;
  }
}
