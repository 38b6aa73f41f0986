/*
 * Home screen activity that, once its views are bound, creates a HomePagePresenter, runs its
 * loading and sync calls, and reacts to the callbacks it receives. The shop settings delivered to
 * onTaskResult decide what is on screen: refreshFragments shows, hides or adds the bills and
 * tables fragments by tag, based on selectedTab and the open-bill flags. Update reminders run
 * through a single Handler and a companion-level lastReminderTime, which outlives any one activity
 * instance within the process. The selected tab is saved to and restored from the instance state
 * bundle.
 */
package com.ixtefen.android.ocha.ochamobile.view.home

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import app.core.AppLog
import core.EnumConfigProtocol
import app.core.NotificationPermission
import app.homepage.HomePagePresenter
import app.homepage.SyncListener
import navigation.Navigator
import app.net.config.FlagPair
import app.net.config.ShopSettings
import app.order2.StringUtils
import app.order2.TimeUtils
import app.order2.UserSession
import app.printing.MoveTableDialog
import store.KeyValueStore
import com.ixtefen.android.ocha.ochamobile.view.base.SessionMonitorActivity
import com.ixtefen.android.ocha.ochamobile.view.bills.OMBillsFragment_
import com.ixtefen.android.ocha.ochamobile.view.setting.OMSettingsActivity_
import com.ixtefen.android.ocha.ochamobile.view.tables.AreaTablesFragment_
import com.ixtefen.android.ocha.ochamobile.view.tables.NoAreaTablesFragment_
import com.ixtefen.android.ocha.ochamobile.view.updatereminder.UpdateReminderActivity_
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.ocha.mobile.vn.R
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.OnActivityResult
import org.androidannotations.annotations.ViewById

/**
 * Home screen with bills and tables tabs; the tables tab shows area tables or plain tables
 * depending on the table management setting.
 */
@EActivity(R.layout.om_activity_home)
open class OMHomeActivity : SessionMonitorActivity<HomePagePresenter>(), SyncListener {

    /**
     * Filled in onTaskResult with the shop profile name, or with the session shop name when the
     * profile name is empty.
     */
    @ViewById(R.id.shop_telephone_number)
    lateinit var mShopName: OcTextView

    @ViewById(R.id.waiter_name)
    lateinit var mWaiterName: OcTextView

    @ViewById(R.id.home_nav_view)
    lateinit var mNavigationView: NavigationView

    @ViewById(R.id.home_drawer_layout)
    lateinit var mDrawerLayout: DrawerLayout

    @ViewById(R.id.home_tab_layout)
    lateinit var mHomeTab: TabLayout
    override fun shouldObserveLifecycle(): Boolean = true

    private fun showOpenBillDisabledDialog() {
        // Evaluates to true whenever open bill is not explicitly enabled, e.g. settings not loaded
        // yet, openBillSetting null, or enabled null or false.
        val needShow = setting == null || setting?.openBillSetting == null ||
            (setting?.openBillSetting?.enabled != true)

        if (!needShow) return

        // Only waiters get this dialog, and it cannot be cancelled; OK calls onRetryClicked, which
        // asks the presenter to log out.
        if (UserSession.getRole() === UserRoleType.SHOP_WAITER) {
            MoveTableDialog(
                this,
                getString(R.string.oc_cannot_use_app_cause_disable_openbill),
                positiveText = getString(R.string.oc_button_ok),
                positiveListener = { onRetryClicked() },
                cancelable = false
            ).show()
        }
    }

    // Show appropriate fragment based on table management setting
    private fun createTablesFragment(): Fragment {
        // Both flags are dereferenced with !!, so setting, enabled and tableManagementEnabled must
        // all be non-null here; refreshFragments calls this only after confirming enabled is true.
        return if (setting?.openBillSetting?.enabled!! &&
            setting?.openBillSetting?.tableManagementEnabled!!
        ) {
            // Table management enabled - show AreaTablesFragment
            AreaTablesFragment_()
        } else {
            // Table management disabled - show NoAreaTablesFragment
            NoAreaTablesFragment_()
        }
    }

    /**
     * Updates enum config data when the stored protocol version differs from the current one.
     * */
    private fun updateEnumConfigIfNeeded() {
        val enumConfig: KeyValueStore<EnumConfigProtocol> = EnumConfigProtocol.holder
        // A stored protocolVersion other than 2 triggers a presenter refresh of the enum config,
        // and the version is then set to 2 on the object returned by the holder.
        if (enumConfig.get(baseContext).protocolVersion != 2) {
            AppLog.infoFormat("OMHomeActivity", "enum config data protocol is updated")
            // update enum config data
            presenter?.updateEnumConfig()

            // store the current protocol version
            enumConfig.get(baseContext).protocolVersion = 2
        }
    }

    /**
     * Returns true only when open bill is enabled and the fragment's class matches the mode:
     * AreaTablesFragment_ when table management is on, NoAreaTablesFragment_ when it is off; a
     * null setting or disabled open bill gives false.
     */
    private fun isFragmentForCurrentMode(fragment: Fragment): Boolean {
        if (setting != null && setting?.openBillSetting?.enabled!!) {
            return if (setting?.openBillSetting?.tableManagementEnabled!! &&
                fragment is AreaTablesFragment_
            ) {
                true
            } else !setting?.openBillSetting?.tableManagementEnabled!! &&
                fragment is NoAreaTablesFragment_
        }
        return false
    }

    /**
     * Set in onLogin and passed to every UpdateReminderActivity_ launch, including delayed ones.
     */
    private var clientReleaseInfo: VersionRelease? = null
    /**
     * Created lazily. Pending callbacks are cleared before each new post, so at most one reminder
     * is queued, and cleared again in onDestroy.
     */
    private var reminderHandler: Handler? = null

    /**
     * Null until onTaskResult delivers it; while null, refreshFragments hides both fragments.
     */
    private var setting: ShopSettings? = null

    /**
     * Tab 0 is bills and tab 1 is tables, following the order the tabs are added in setupHome; any
     * other value leaves the fragments untouched.
     */
    private var selectedTab = 0

    override fun onSyncStarted() {
        // A sync start always ends in a non-cancellable dialog whose OK goes to the login screen.
        MoveTableDialog(
            this,
            getString(R.string.oc_alert_connect_setting_change),
            positiveText = getString(R.string.oc_button_ok),
            positiveListener = { Navigator.navigateToLogin(this) },
            cancelable = false
        ).show()
    }

    @AfterViews
    fun setupHome() {
        // Without a lifecycle registry the screen sends the user to login and returns before any
        // presenter exists.
        if (!hasLifecycleRegistry()) {
            // go back to login
            Navigator.navigateToLogin(this)
            return
        }

        // The presenter has to be created and injected before any of the presenter calls that
        // follow, which rely on it through !!.
        presenter = HomePagePresenter(this)
        getInjector()!!.injectHomePresenter(presenter!!)
        updateEnumConfigIfNeeded()
        presenter!!.loadAppSetting()
        presenter!!.checkVersion()
        presenter?.getLoginToken()
        startPresenter()
        mHomeTab.addTab(mHomeTab.newTab().setText(R.string.oc_bills_tab))
        mHomeTab.addTab(mHomeTab.newTab().setText(R.string.oc_tables_tab))
        // The tabs are added before this listener is registered, so the initial selection does not
        // refresh anything; fragments first appear when onTaskResult calls refreshFragments.
        mHomeTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab.position
                refreshFragments()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        presenter?.loadSetting()
        presenter?.uploadPushToken()
        // Choosing a drawer item only closes the drawer and reports the item as handled.
        mNavigationView.setNavigationItemSelectedListener {
            mDrawerLayout.closeDrawers()
            true
        }
        loadShopInfo()
        mWaiterName.text = UserSession.getWaiterName()
        NotificationPermission.checkNotificationPermission(this)
    }

    override fun onTaskResult(setting: ShopSettings) {
        this.setting = setting
        // StringUtils.isEmpty decides whether the session's shop name is used as a fallback.
        mShopName.text = if (StringUtils.isEmpty(this.setting?.shopProfile?.name))
            UserSession.getShopName()
        else
            this.setting?.shopProfile?.name
        // The waiter dialog check and the fragment refresh both depend on the setting that was
        // just stored, so they must come after it.
        showOpenBillDisabledDialog()
        refreshFragments()
    }

    @OnActivityResult(UPDATE_REMINDER_REQUEST_CODE)
    fun onSettingResult(@OnActivityResult.Extra("reminder") reminder: Int) {
        // When the reminder screen reports RESULT_OK, it is scheduled again in 24 * 3600 * 1000 =
        // 86,400,000 ms, and the current time is recorded as the last reminder.
        if (reminder == RESULT_OK) {
            if (reminderHandler == null)
                reminderHandler = Handler()
            reminderHandler!!.removeCallbacksAndMessages(null)
            reminderHandler!!.postDelayed({
                UpdateReminderActivity_.intent(this@OMHomeActivity).clientReleaseInfo(clientReleaseInfo)
                    .startForResult(UPDATE_REMINDER_REQUEST_CODE)
            }, 24 * 3600 * 1000L)
            lastReminderTime = TimeUtils.now()
        }
    }

    override fun getLoadingView(): View {
        // Stores the om_home_loading view as the loading view and returns it, which requires
        // findViewById to find it in the layout.
        setLoading(findViewById(R.id.om_home_loading))
        return getLoading()!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Animation is turned off before super.onCreate runs.
        setAnimationEnabled(false)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any queued reminder so that it cannot launch an activity after this one has been
        // destroyed.
        reminderHandler?.removeCallbacksAndMessages(null)
    }

    override fun logout() {
        OchaMobileApp.app.logout()

        Navigator.navigateToLogin(this)
    }

    override fun onLogin(clientReleaseInfo: VersionRelease) {
        this.clientReleaseInfo = clientReleaseInfo
        // lastReminderTime of 0 means no reminder has been shown in this process yet, so the
        // reminder opens right away.
        if (lastReminderTime == 0L)
            UpdateReminderActivity_.intent(this@OMHomeActivity)
                .clientReleaseInfo(clientReleaseInfo).startForResult(UPDATE_REMINDER_REQUEST_CODE)
        else {
            if (reminderHandler == null)
                reminderHandler = Handler()
            reminderHandler!!.removeCallbacksAndMessages(null)
            // Time left in the 24-hour window: a reminder shown 10 hours ago gives 14 hours, or
            // 50,400,000 ms. Past the window the value is negative, and Handler treats a negative
            // delay as zero.
            val earlyNextTime = lastReminderTime + 24 * 3600 * 1000L - TimeUtils.now()
            reminderHandler!!.postDelayed(
                {
                    UpdateReminderActivity_.intent(this@OMHomeActivity)
                        .clientReleaseInfo(this@OMHomeActivity.clientReleaseInfo)
                        .startForResult(UPDATE_REMINDER_REQUEST_CODE)
                },
                earlyNextTime
            )
        }
    }

    override fun onUpdate(appSetting: FlagPair) {
        // The first flag of the pair sets the app's ready state and decides whether the screen is
        // kept on.
        OchaMobileApp.app.isReady = appSetting.first
        if (OchaMobileApp.app.isReady)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Selecting the restored tab fires the listener, which updates selectedTab and calls
        // refreshFragments.
        selectedTab = savedInstanceState.getInt("mSelectedTab")
        val tabAt: TabLayout.Tab? = mHomeTab.getTabAt(selectedTab)
        tabAt?.select()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("mSelectedTab", selectedTab)
        super.onSaveInstanceState(outState)
    }

    override fun showBackButton() {

    }

    private fun findBillsFragment(): Fragment? {
        // The tag has to match the one used when refreshFragments adds OMBillsFragment_.
        return supportFragmentManager.findFragmentByTag("OMBillsFragment_")
    }

    private fun findTablesFragment(): Fragment? {
        return supportFragmentManager.findFragmentByTag(TABLE_FRAGMENT_TAG)
    }

    private fun loadShopInfo() {
        // Passes the app's push model to the presenter's connection monitoring.
        presenter?.monitorConnection(OchaMobileApp.app.sendPushModel())
    }

    /**
     * Refresh fragments based on the selected tab and table management setting
     */
    fun refreshFragments() {
        val billsFragment = findBillsFragment()
        val tablesFragment = findTablesFragment()
        // Either fragment is shown only when the settings are loaded and open bill is explicitly
        // enabled.
        val showBills = setting != null && setting?.openBillSetting?.enabled == true

        if (showBills) {
            if (selectedTab == 0) {
                // Every change is committed in its own transaction with commitAllowingStateLoss,
                // so it does not throw after the state has been saved, though such a change may be
                // lost.
                tablesFragment?.let {
                    supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
                }
                if (billsFragment != null) {
                    supportFragmentManager.beginTransaction().show(billsFragment)
                        .commitAllowingStateLoss()
                } else {
                    supportFragmentManager.beginTransaction()
                        .add(
                            R.id.home_fragment_holder,
                            OMBillsFragment_(),
                            "OMBillsFragment_"
                        ).commitAllowingStateLoss()
                }
            } else if (selectedTab == 1) {
                billsFragment?.let {
                    supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
                }

                if (tablesFragment != null) {
                    // An existing tables fragment whose class no longer matches the table
                    // management mode is removed, and a new fragment for the current mode is added
                    // in the same transaction, under the same tag.
                    if (isFragmentForCurrentMode(tablesFragment)) {
                        // Same mode - just show
                        supportFragmentManager.beginTransaction().show(tablesFragment)
                            .commitAllowingStateLoss()
                    } else {
                        // Mode changed - replace fragment
                        supportFragmentManager.beginTransaction()
                            .remove(tablesFragment)
                            .add(
                                R.id.home_fragment_holder,
                                createTablesFragment(),
                                TABLE_FRAGMENT_TAG
                            )
                            .commitAllowingStateLoss()
                    }
                } else {
                    // First time - create fragment
                    supportFragmentManager.beginTransaction()
                        .add(
                            R.id.home_fragment_holder,
                            createTablesFragment(),
                            TABLE_FRAGMENT_TAG
                        ).commitAllowingStateLoss()
                }
            }
        } else {
            // When open bill is off or the settings are missing, both fragments are hidden but
            // kept in the manager, so they can be shown again later.
            tablesFragment?.let {
                supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
            }
            billsFragment?.let {
                supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
            }
        }
    }

    @Click(R.id.home_menu)
    fun openDrawer2() {
        // Opens the drawer from the start edge, which is the left side in left-to-right layouts.
        mDrawerLayout.openDrawer(Gravity.START)
    }

    @Click(R.id.home_setting)
    fun openSettings() {
        OMSettingsActivity_.newBuilder(this).start()
    }

    @Click(R.id.retryView)
    open fun onRetryClicked() {
        // Used both by the retry view and by the waiter's open-bill-disabled dialog.
        presenter?.logout()
    }

    companion object {
        private const val TABLE_FRAGMENT_TAG = "TableFragment"
        /**
         * The same request code is used for the immediate and delayed reminder launches and is
         * handled by onSettingResult.
         */
        private const val UPDATE_REMINDER_REQUEST_CODE = 4104

        /**
         * Lives in the companion object, so it is shared by all instances and kept while the
         * process runs; 0 means unset.
         */
        private var lastReminderTime: Long = 0
    }
}
