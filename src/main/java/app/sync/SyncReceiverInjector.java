package app.sync;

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
import app.sync2.BackgroundSyncTask;
import app.sync2.DataVersionSyncTask;
import cashdrawer.CashDrawerManager;
import host.TurnOffHostTask;
import modifier.ModifierManager;
import presenter.Startable;
import shopsetting.ShopSettingsTask;

/**
 * Each setter assigns a package-private field with no null check; a later call replaces the
 * earlier value.
 */
public final class SyncReceiverInjector {
    /**
     * Injects loginTask dependency
     *
     * @param instance object to inject dependency
     * @param loginTask dependency
     */
    public static void setLoginTask(SyncReceiver instance, AutoLoginTask loginTask){
        // getLoginToken uses this field without a null check.
        instance.loginTask = loginTask;
    }

    /**
     * Injects pushTask dependency
     *
     * @param instance object to inject dependency
     * @param pushTask dependency
     */
    public static void setPushTask(SyncReceiver instance, BackgroundSyncTask pushTask){
        instance.pushTask = pushTask;
    }

    /**
     * Injects clientLoginTask dependency
     *
     * @param instance object to inject dependency
     * @param clientLoginTask dependency
     */
    public static void setClientLoginTask(SyncReceiver instance, LoginUseCase clientLoginTask){
        // onReceive uses this field unchecked whenever the session is an offline login.
        instance.clientLoginTask = clientLoginTask;
    }

    /**
     * Injects dataManager dependency
     *
     * @param instance object to inject dependency
     * @param dataManager dependency
     */
    public static void setDataManager(SyncReceiver instance, CashDrawerManager dataManager){
        instance.dataManager = dataManager;
    }

    /**
     * Injects reportTask dependency
     *
     * @param instance object to inject dependency
     * @param reportTask dependency
     */
    public static void setReportTask(SyncReceiver instance, CheckZendeVoSyncTask reportTask){
        instance.reportTask = reportTask;
    }

    /**
     * Injects shopSettings dependency
     *
     * @param instance object to inject dependency
     * @param shopSettings dependency
     */
    public static void setShopSettings(SyncReceiver instance, ShopSettingsTask shopSettings){
        // Both the token refresh and a successful offline login use this without a null check.
        instance.shopSettings = shopSettings;
    }

    /**
     * Injects eventBus dependency
     *
     * @param instance object to inject dependency
     * @param eventBus dependency
     */
    public static void setEventBus(SyncReceiver instance, EventBus eventBus){
        // onReceive posts on every network change without a null check, so this must be set before
        // the first broadcast.
        instance.eventBus = eventBus;
    }

    /**
     * Injects statsTask dependency
     *
     * @param instance object to inject dependency
     * @param statsTask dependency
     */
    public static void setStatsTask(SyncReceiver instance, GetZendeVoAdTask statsTask){
        instance.statsTask = statsTask;
    }

    /**
     * Injects orderStore dependency
     *
     * @param instance object to inject dependency
     * @param orderStore dependency
     */
    public static void setOrderStore(SyncReceiver instance, ThrowingUseCase orderStore){
        // createErrorTask and the offline login error path use this without a null check.
        instance.orderStore = orderStore;
    }

    /**
     * Injects cacheManager dependency
     *
     * @param instance object to inject dependency
     * @param cacheManager dependency
     */
    public static void setCacheManager(SyncReceiver instance, ModifierManager cacheManager){
        instance.cacheManager = cacheManager;
    }

    /**
     * Injects tokenTask dependency
     *
     * @param instance object to inject dependency
     * @param tokenTask dependency
     */
    public static void setTokenTask(SyncReceiver instance, LoginWithOtpUseCase tokenTask){
        // fetchLoginToken uses this field without a null check.
        instance.tokenTask = tokenTask;
    }

    /**
     * Injects secondaryConfigSync dependency
     *
     * @param instance object to inject dependency
     * @param secondaryConfigSync dependency
     */
    public static void setSecondaryConfigSync(SyncReceiver instance, DeliveryAvailabilityLoader secondaryConfigSync){
        // syncRemoteConfig uses this without a null check whenever more than five hours have
        // passed since the last config sync.
        instance.secondaryConfigSync = secondaryConfigSync;
    }

    /**
     * Injects inventorySync dependency
     *
     * @param instance object to inject dependency
     * @param inventorySync dependency
     */
    public static void setInventorySync(SyncReceiver instance, FreeTrialConfigUseCase inventorySync){
        instance.inventorySync = inventorySync;
    }

    /**
     * Injects configSync dependency
     *
     * @param instance object to inject dependency
     * @param configSync dependency
     */
    public static void setConfigSync(SyncReceiver instance, ItemDataLoader configSync){
        // syncRemoteConfig passes the current serverUrl to this before subscribing.
        instance.configSync = configSync;
    }

    /**
     * Injects orderSyncTask dependency
     *
     * @param instance object to inject dependency
     * @param orderSyncTask dependency
     */
    public static void setOrderSyncTask(SyncReceiver instance, DataVersionSyncTask orderSyncTask){
        // syncRemoteConfig uses this on every run, whatever the time since the last config sync.
        instance.orderSyncTask = orderSyncTask;
    }

    /**
     * Injects settingsSyncTask dependency
     *
     * @param instance object to inject dependency
     * @param settingsSyncTask dependency
     */
    public static void setSettingsSyncTask(SyncReceiver instance, MembershipSyncPollTask settingsSyncTask){
        // release calls setWaitBeforePoll(true) on this after cancelling it.
        instance.settingsSyncTask = settingsSyncTask;
    }

    /**
     * Injects sessionManager dependency
     *
     * @param instance object to inject dependency
     * @param sessionManager dependency
     */
    public static void setSessionManager(SyncReceiver instance, Startable sessionManager){
        instance.sessionManager = sessionManager;
    }

    /**
     * Injects offlineLoginManager dependency
     *
     * @param instance object to inject dependency
     * @param offlineLoginManager dependency
     */
    public static void setOfflineLoginManager(SyncReceiver instance, TurnOffHostTask offlineLoginManager){
        // applyHostSettings replaces its hostConfig and restarts it 1 s later.
        instance.offlineLoginManager = offlineLoginManager;
    }
}
