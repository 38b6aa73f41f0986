/*
 * Application class holding the process-wide state. onCreate registers itself for static access
 * and starts logging, device and tracking helpers in every process, then only the main process
 * goes on to language, network, time, dependency graphs and push. The localized context comes from
 * a language stored in SharedPreferences and is rebuilt when the language or configuration
 * changes. applicationComponent is built once. onLoginSuccess adds a login-level component over a
 * DatabaseModule, startSession swaps in a mode-1 shop component, refreshSession falls back to the
 * login one, and logout drops them, with loadState reported to DeviceInfo.
 */
package com.ixtefen.android.ocha.ochamobile.app

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import androidx.multidex.MultiDexApplication
import com.dalveren.shopeetracker.ShopeeTracker
import com.facebook.stetho.common.ProcessUtil
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule
import com.ixtefen.android.ocha.framework.service.push.PushClient
import com.ixtefen.android.ocha.framework.xlog.XlogSDK
import config.AppConstants
import converter.AppModule
import app.converter.DatabaseModule
import app.core.AnalyticsTracker
import core.LanguageManager
import app.core.AppLog
import app.core.DeviceInfo
import app.core.ImageUrlProvider
import app.host.HostBroadcaster
import app.core.NetworkUtil
import app.core.TimeCalibrationStore
import app.core.TimeSync
import app.di.AppComponent
import app.di.AppInjector
import app.di.DaggerAppComponent
import di.DaggerAppComponent2
import app.event.EventBus
import hamster.HamsterManager
import logger.Logger2
import app.network.model.HostConfig
import order.CountryConfig
import order.OrderConfig
import order.OrderStarter
import app.order2.StringUtils
import app.order2.UserSession
import app.printing.ToastUtil
import app.sync.SyncReceiver
import app.sync.TaskHolder
import app.util.AppUtils
import app.util.ErrorMessages
import java.util.Locale

class OchaMobileApp : MultiDexApplication() {

    companion object {
        /**
         * Set first thing in onCreate and returned by every accessor below; reading it before
         * onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var mApp: OchaMobileApp

        fun requireApp(): OchaMobileApp {
            return mApp
        }

        /** The names the screens and services reach the Application by. */
        @JvmStatic
        fun getInstance(): OchaMobileApp = mApp

        @JvmStatic
        fun getApp(): OchaMobileApp = mApp

        @JvmStatic
        fun get(): OchaMobileApp = mApp

        @get:JvmName("appInstance")
        val app: OchaMobileApp
            get() = mApp
    }

    /**
     * Built once in initComponent, and every session component is built on top of it, so it must
     * exist before startSession, refreshSession or onLoginSuccess.
     */
    lateinit var applicationComponent: AppComponent
        private set
    /**
     * Null until login, the login component after onLoginSuccess or refreshSession, and a mode-1
     * component after startSession.
     */
    var sessionComponent: AppInjector? = null
        private set
    private var loginComponent: AppInjector? = null

    private lateinit var mNetworkStateChangeReceiver: SyncReceiver
    private var preferences: SharedPreferences? = null
    private var listener: TaskHolder? = null
    private var pushClient: PushClient? = null
    /**
     * Compared with System.currentTimeMillis() in isExpired, so left at 0 it makes isExpired true.
     */
    var expiryTime: Long = 0
    var isReady: Boolean = false
    /**
     * Built on the first login and kept by later logins until logout nulls it, along with
     * loginComponent.
     */
    private var loginSession: DatabaseModule? = null
    /**
     * Set to 1 by startSession and back to 0 by refreshSession and onLoginSuccess; isStateLoaded
     * reads it.
     */
    private var loadState: Int = 0

    lateinit var mLangContext: Context
        private set

    val langContext: Context
        get() = mLangContext

    var language: String = ""
        private set

    // Stores the chosen language and rebuilds the localized context
    fun changeLanguage(language: String) {
        // preferences is only assigned in initLanguage, which onCreate runs only in the main
        // process, so this needs that to have happened.
        preferences!!.edit().putString("PREFERENCE_LANGUAGE", language).apply()
        this.language = language
        updateLocaleContext()
    }

    lateinit var eventBus: EventBus
    var appConfig : HostConfig? = null

    private fun initComponent() {
        applicationComponent = DaggerAppComponent.builder().appModule(appmodule.AppModule(this)).build()
        applicationComponent.inject(this)
    }

    private fun initLanguage() {
        if (preferences == null) {
            preferences = getSharedPreferences(OchaMobileApp::class.java.name, Context.MODE_PRIVATE)
        }

        // A stored choice wins, and otherwise the default follows the country id: COUNTRY_ID 84
        // with nothing stored gives "vi". orEmpty turns a null result into an empty string.
        language = when (AppConstants.COUNTRY_ID) {
            66 -> preferences!!.getString("PREFERENCE_LANGUAGE", "th")
            84 -> preferences!!.getString("PREFERENCE_LANGUAGE", "vi")
            else -> preferences!!.getString("PREFERENCE_LANGUAGE", "en")
        }.orEmpty()

        updateLocaleContext()
    }

    // Builds a context with the current language applied and hands it to the helpers
    private fun updateLocaleContext() {
        // From N on, a new configuration context carries the locale. Below N the app's own
        // resources are updated in place and the application itself is returned.
        mLangContext = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createLocaleContext(this, language)
        } else {
            updateLegacyLocale(this, language)
        }
        // Error messages and toasts get the new context, and LanguageManager the language code, on
        // every rebuild.
        ErrorMessages.initErrorMessages(mLangContext)
        ToastUtil.setContext(mLangContext)
        LanguageManager.language = language
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun createLocaleContext(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)

        return context.createConfigurationContext(configuration)
    }

    private fun updateLegacyLocale(appContext: Context, lang: String): Context {
        val locale = Locale(lang)
        Locale.setDefault(locale)

        val resources = appContext.resources

        val configuration = resources.configuration

        configuration.locale = locale

        configuration.setLayoutDirection(locale)

        resources.updateConfiguration(configuration, resources.displayMetrics)

        return appContext
    }

    /**
     * Drops the database module and both components so the next onLoginSuccess builds fresh ones.
     * The receiver and push client it uses are created only in the main-process part of onCreate.
     */
    fun logout() {
        mNetworkStateChangeReceiver.release()
        loginSession = null
        sessionComponent = null
        loginComponent = null

        mNetworkStateChangeReceiver.release()
        UserSession.clear()
        stopPush()
        DeviceInfo.setRecordStatus(0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-reads the stored language and rebuilds the localized context against the new
        // configuration.
        initLanguage()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so the static accessors work for the helpers started
        // below.
        mApp = this

        //init language context
        mLangContext = applicationContext

        DeviceInfo.init(this)
        OrderStarter.init(this)
        OrderConfig.setRegion("vietnam");
        Logger2.init(this)
        Logger2.enabled = true
        AppLog.init(this, true)
        XlogSDK.INSTANCE.init(this, false)
        // A name containing ':' marks a secondary process, which returns here without language,
        // network, components or push. A null or empty name is treated as the main process.
        val processName = ProcessUtil.getProcessName()
        // secondary processes skip the rest of the setup
        if (!StringUtils.isNullOrEmpty(processName)) {
            if (processName!!.contains(":")) {
                return
            }
        }

        initLanguage()
        CountryConfig.setCountryId(AppConstants.COUNTRY_ID)

        // The monitors' context holder, read by the network helpers, preferences and tax loader.
        appcontext.AppContextHolder.context = this
        // The tracker SDK sends the batched actions and the APM reports; nothing else starts it.
        ShopeeTracker.getInstance().init(this)
        HamsterManager.init(mApp, false)

        NetworkUtil.init(this)
        // The host service's sends (its start from the host setup among them) need it first.
        HostBroadcaster.setContext(this)

        AnalyticsTracker.init(this)

        // appVersion drops a trailing " (DEBUG)" marker. In "1.2 (DEBUG)" the marker is at index
        // 4, so substring(0, 3) gives "1.2", while "1.33.0" has no marker and is used as is.
        val trimmedVersionName = "1.33.0".trim { it <= ' ' }
        if (trimmedVersionName.contains("(DEBUG)")) {
            val debugIndicatorStart = trimmedVersionName.indexOf("(DEBUG)")
            NetworkUtil.appVersion = trimmedVersionName.substring(0, debugIndicatorStart - 1)
        } else {
            NetworkUtil.appVersion = trimmedVersionName
        }

        ImageUrlProvider.init(this)
        val timeSync = TimeSync
        timeSync.setTimeCalibration(TimeCalibrationStore.create(this))

        // Must run before the TaskHolder injection below, which uses applicationComponent.
        initComponent()

        mNetworkStateChangeReceiver = SyncReceiver()
        mNetworkStateChangeReceiver.setServerUrl(language)
        listener = TaskHolder()
        applicationComponent.inject(listener!!)
        NetworkUtil.setNetworkListener(listener)

        // With the region "vietnam" set earlier, the first branch applies and mode 0 is used.
        if ("vietnam" == "vietnam") {
            OrderConfig.setMode(0)
        } else if ("vietnam" == "thai") {
            OrderConfig.setMode(2)
        } else {
            OrderConfig.setMode(2)
        }

        if (timeSync.isClockInSync()) {
            timeSync.setCalibrated(true)
        }

        //app push
        pushClient = PushClient()
        // Created here but only connected from onLoginSuccess or sendPushModel once a session
        // exists.
        pushClient!!.stop()
    }

    /**
     * Builds a mode-1 shop component over loginSession and the application component. loginSession
     * is passed as it stands, so before onLoginSuccess the builder gets a null module.
     */
    fun startSession(shopId: Long) {
        loadState = 1
        val sessionComponent2 = DaggerAppComponent2.builder()
        val appComponent2 = sessionComponent2.appComponent(applicationComponent).databaseModule(loginSession)
        sessionComponent = appComponent2.appModule(AppModule(shopId.toString(), 1)).serviceModule(ServiceModule()).build()
        DeviceInfo.setRecordStatus(loadState)
    }

    /** Back to the session without a host, once the host is stopped. */
    fun resetSession(shopId: Long) = refreshSession(shopId)

    /**
     * Cancels the receiver's token refresh, then reuses loginComponent. Failing that, it builds a
     * mode-0 component if loginSession exists, otherwise it leaves sessionComponent null.
     */
    fun refreshSession(shopId: Long) {
        mNetworkStateChangeReceiver.cancelTokenRefresh()
        loadState = 0
        sessionComponent = null
        sessionComponent = loginComponent ?: if (loginSession != null) {
            DaggerAppComponent2.builder().appComponent(applicationComponent).databaseModule(loginSession).appModule(AppModule(shopId.toString(), 0)).serviceModule(ServiceModule()).build()
        } else null
        DeviceInfo.setRecordStatus(loadState)
    }

    /**
     * loginSession and loginComponent are built only when null, so a later login reuses them and
     * resets the receiver's sessions even if the shop id differs.
     */
    fun onLoginSuccess(getLoginTokenResponseModel: GetLoginTokenResponseModel) {
        loadState = 0

        mNetworkStateChangeReceiver.release()

        if (loginSession == null) {
            val chainKey = getLoginTokenResponseModel.chainKey
            loginSession = DatabaseModule(mApp, getLoginTokenResponseModel.shopId.toString(), chainKey)
        }

        if (loginComponent != null) {
            sessionComponent = loginComponent
            mNetworkStateChangeReceiver.resetSessions()
        } else {
            loginComponent = DaggerAppComponent2.builder().appComponent(applicationComponent).databaseModule(loginSession).appModule(AppModule(getLoginTokenResponseModel.shopId.toString(), 0)).serviceModule(ServiceModule()).build()
            sessionComponent = loginComponent
        }

        UserSession.saveLogin(getLoginTokenResponseModel)
        HamsterManager.updateSessionIds(getLoginTokenResponseModel.shopId, getLoginTokenResponseModel.deviceId)
        AppUtils.saveLastShopId(applicationContext, getLoginTokenResponseModel.shopId)
        AppUtils.saveLastDeviceId(applicationContext, getLoginTokenResponseModel.deviceId)
        // Injection comes before the forced onReceive and connect below so the receiver and push
        // client hold this session's dependencies.
        sessionComponent!!.inject(mNetworkStateChangeReceiver)
        sessionComponent!!.inject(pushClient!!)

        // A hand-built Intent with force=true runs the receiver once right away instead of waiting
        // for a broadcast.
        val offset = Intent()
        offset.putExtra("force", true)
        mNetworkStateChangeReceiver.onReceive(this, offset)

        NetworkUtil.setConnectivityReceiver(mNetworkStateChangeReceiver)

        pushClient!!.connect(getLoginTokenResponseModel)
    }

    private fun stopPush() {
        // Throws NullPointerException in a secondary process, where onCreate returns before
        // pushClient is created.
        pushClient!!.disconnect()
    }

    fun sendPushModel(model: GetLoginTokenResponseModel?) {
        pushClient!!.connect(model)
    }

    /** The host config that this device keeps, under the name the home screen calls. */
    fun sendPushModel(): HostConfig? = appConfig

    val isStateLoaded: Boolean
        get() = loadState == 1

    /**
     * True while a shop session is loaded even without network, or whenever the network is up.
     */
    val isAvailable: Boolean
        get() = isStateLoaded || NetworkUtil.isNetworkAvailable()

    val isExpired: Boolean
        get() = System.currentTimeMillis() > expiryTime
}
