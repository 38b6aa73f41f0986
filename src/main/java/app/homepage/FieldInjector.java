/*
 * Static setters that each write one dependency into a field of a HomePagePresenter, so an
 * injector outside the class can fill the presenter's task and cookie-jar fields. Each of the
 * twelve setters writes a different field, so they can run in any order. instance must be
 * non-null, and the value is stored as given, null included. The method names do not say what they
 * store, but the parameter type and target field do: setPrinterQueue, for example, stores an
 * UpdateEnumConfigDataTask.
 */
package app.homepage;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.DebugRecoverTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostConnectionStatusTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostInfoMonitorTask;

import app.cart3.LoadStagingMenuTask;
import app.item.load.UpdateEnumConfigDataTask;
import app.config4.LoadSettingTask;
import app.config4.LoadSettingTask2;
import app.login2.GetLoginTokenUseCase;
import app.login2.VersionCheckTask;
import app.push.token.UploadTokenTask;

public final class FieldInjector {

    public static void setCookieJar(final HomePagePresenter instance, final ClearableCookieJar cookieJar) {
        instance.mCookieJar = cookieJar;
    }

    /**
     * LoadSettingTask2 goes into mLoadSettingTask, while the plain LoadSettingTask goes into
     * mLoadAppSettingTask through setSyncState, so keep the two apart when wiring.
     */
    public static void setDataSource(final HomePagePresenter instance, final LoadSettingTask2 loadSettingTask) {
        instance.mLoadSettingTask = loadSettingTask;
    }

    public static void setDeviceManager(final HomePagePresenter instance, final UploadTokenTask uploadPushTokenTask) {
        instance.mUploadPushTokenTask = uploadPushTokenTask;
    }

    /**
     * Stores the login-token use case as the presenter's re-login monitoring task.
     */
    public static void setEventBus(final HomePagePresenter instance, final GetLoginTokenUseCase reLoginMonitoringTask) {
        instance.mReLoginMonitoringTask = reLoginMonitoringTask;
    }

    public static void setLogoutTask(final HomePagePresenter instance, final LogoutTask logoutTask) {
        instance.mLogoutTask = logoutTask;
    }

    public static void setPrinterQueue(final HomePagePresenter instance, final UpdateEnumConfigDataTask updateEnumConfigDataTask) {
        instance.mUpdateEnumConfigDataTask = updateEnumConfigDataTask;
    }

    public static void setSessionStore(final HomePagePresenter instance, final LoadStagingMenuTask loadStagingMenuDataTask) {
        instance.mLoadStagingMenuDataTask = loadStagingMenuDataTask;
    }

    public static void setSettingsStore(final HomePagePresenter instance, final VersionCheckTask versionCheckTask) {
        instance.mVersionCheckTask = versionCheckTask;
    }

    /**
     * The three host-link tasks go into fields with different names: DebugRecoverTask into
     * mRecoverConnectionTask here, HostConnectionStatusTask into mHostConnectionStatusMonitorTask
     * and HostInfoMonitorTask into mHostRecoverMonitorTask below.
     */
    public static void setSlaveTaskExecutor(final HomePagePresenter instance, final DebugRecoverTask recoverConnectionTask) {
        instance.mRecoverConnectionTask = recoverConnectionTask;
    }

    public static void setSlaveTaskHandler(final HomePagePresenter instance, final HostConnectionStatusTask hostConnectionStatusMonitorTask) {
        instance.mHostConnectionStatusMonitorTask = hostConnectionStatusMonitorTask;
    }

    public static void setSlaveTaskRunner(final HomePagePresenter instance, final HostInfoMonitorTask hostRecoverMonitorTask) {
        instance.mHostRecoverMonitorTask = hostRecoverMonitorTask;
    }

    public static void setSyncState(final HomePagePresenter instance, final LoadSettingTask loadAppSettingTask) {
        instance.mLoadAppSettingTask = loadAppSettingTask;
    }
}
