/*
 * Base class for the app's screens. It ties a presenter's onStart, onStop and detach calls to
 * onResume, onPause and onDestroy. When the session graph exists, onCreate also registers a
 * PermissionListPresenter, which reports permission keys back through setPermissionKeys so that
 * hasPermission can answer. The screen owns one toolbar action item; its visibility, enabled
 * state, label, icon and listener are kept in fields and applied again each time
 * onCreateOptionsMenu runs. A loading overlay is found in the layout or inflated on first use, and
 * every transition is a vertical or horizontal slide, chosen by verticalTransition.
 */
package com.ixtefen.android.ocha.ochamobile.view.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.di.AppComponent
import app.di.AreaTablesView
import app.order2.Logger3
import app.presenter.BasePresenter
import app.presenter.BaseView
import app.presenter.PermissionListPresenter
import app.presenter.PermissionListView
import app.printing.ToastUtil
import app.util.ErrorMessages
import com.ixtefen.android.ocha.commonui.helper.CommonUiBaseActivity
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ixtefen.android.ocha.ochamobile.view.helper.PermissionUtils
import com.ixtefen.android.ocha.ochamobile.view.login.ConnectHostActivity_
import com.ixtefen.android.ocha.ochamobile.widget.CustomToolbar
import com.ocha.mobile.vn.R
import logging.Logger2
import java.util.HashSet

/**
 * V may be a nullable type, and every presenter call below checks for null first.
 */
abstract class BaseActivity<V : BasePresenter<*>?> : CommonUiBaseActivity(), BaseView,
        PermissionListView {

    /**
     * Created only in onCreate, and only when the session graph exists. onDestroy stops it only if
     * observerAttached was set.
     */
    private var lifecycleObserver: PermissionListPresenter? = null

    private var menuItem: MenuItem? = null
    private var menuItemClickListener: MenuItem.OnMenuItemClickListener? = null
    private var menuEnabled = false
    private var showMoreIcon = false
    private var verticalTransition = false
    private var observerAttached = false
    /**
     * Stays null until the first setPermissionKeys call, so until then hasPermission returns false
     * for every permission.
     */
    private var permissionKeys: HashSet<String>? = null
    private var loadingView: View? = null
    /**
     * The JVM accessors are renamed so they don't clash with the getPresenter and setPresenter
     * functions declared below.
     */
    @get:JvmName("presenterField")
    @set:JvmName("presenterField")
    var presenter: V? = null
    /**
     * hideMenuItem sets this and setMenuActionLabel reads it. It takes effect only when
     * onCreateOptionsMenu runs again.
     */
    private var showMenuItem = true
    private var menuActionLabel = ""
    private var animationEnabled = true

    /**
     * Get AppComponent via this method.
     *
     * @return the DI component
     */
    protected val appComponent: AppComponent
        get() = OchaMobileApp.getApp().applicationComponent

    /**
     * May return null. onCreate, hasLifecycleRegistry and onDestroy all branch on that.
     */
    fun getLifecycleRegistry(): AreaTablesView? {
        return OchaMobileApp.getApp().sessionComponent
    }

    /** The session graph as the screens that inject through it name it. */
    val appInjector: AreaTablesView?
        get() = getLifecycleRegistry()

    /** The session graph as the menu and table screens name it. */
    val lifecycleRegistry: AreaTablesView?
        @JvmName("lifecycleRegistryOrNull") get() = getLifecycleRegistry()

    /** False once the screen is finishing; the presenters then leave it alone. */
    fun isAttached(): Boolean {
        return !isFinishing
    }

    /** The session graph, under the name the home screen calls. */
    fun getInjector(): AreaTablesView? = getLifecycleRegistry()

    /** The session graph, under the name the cart screen calls. */
    val component: AreaTablesView?
        get() = getLifecycleRegistry()

    /** The words read out for the back button, as the cart screen's split mode sets them. */
    fun setBackButtonText(text: String) {
        supportActionBar?.setHomeActionContentDescription(text)
    }

    /** Whether the screen still takes taps: not once it is finishing or gone. */
    fun canClick(): Boolean = !isFinishing && !isDestroyed

    /**
     * onDestroy detaches the presenter only when this is true.
     */
    fun hasLifecycleRegistry(): Boolean {
        return getLifecycleRegistry() != null
    }

    /**
     * Does the same as setPresenter.
     */
    fun attachPresenter(presenter: V) {
        this.presenter = presenter
    }

    fun getPresenter(): V? {
        return presenter
    }

    fun setPresenter(presenter: V) {
        this.presenter = presenter
    }

    /**
     * Hide menu item
     */
    fun hideMenuItem() {
        // Nothing redraws the menu here, so the item hides only on the next menu rebuild.
        showMenuItem = false
    }

    open fun showBackButton() {
        // Needs an action bar. If none is set, the !! throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.nav_ic_back)
    }

    open fun showCloseIcon() {
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.oc_element_icon_nav_close)
    }

    open fun hideHomeButton() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(false)
    }

    /**
     * Must be called before BaseActivity.onCreate runs, because the enter animation is picked
     * there. onBackPressed reads the current value each time.
     */
    fun setVerticalTransition(vertical: Boolean) {
        this.verticalTransition = vertical
    }

    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
    }

    fun reconnectHost() {
        val intent = Intent()
        intent.action = "ACTION_FINISH_HOST_EVENT_ACTIVITY"
        sendBroadcast(intent)

        val connectHostActivityIntentBuilder = ConnectHostActivity_.newIntentBuilder(this)
        val ochaMobileApp = OchaMobileApp.getApp()
        // When appConfig is null, the host name is an empty string and a null host info is passed
        // along. The connect screen opens in retry-only mode.
        connectHostActivityIntentBuilder.setHostName(if (ochaMobileApp.appConfig != null) ochaMobileApp.appConfig?.hostName else "").setOnlyRetry(true).setHostInfo(ochaMobileApp.appConfig).start()
    }

    /**
     * Subclasses return true to load the permission list as soon as the screen is created.
     */
    open fun shouldObserveLifecycle(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // importantForAutofill exists only from API 26, so older devices skip this step.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }

        // Reads the fields as they stand now, so setters called after this point don't change the
        // enter animation.
        if (this.animationEnabled) {
            if (verticalTransition) {
                overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top)
            } else {
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            }
        }

        val lifecycleRegistry = getLifecycleRegistry()
        if (lifecycleRegistry != null) {
            // The observer is handed this screen, so the permission keys it loads come back
            // through setPermissionKeys.
            lifecycleObserver = PermissionListPresenter(this)
            lifecycleRegistry!!.addObserver(lifecycleObserver!!)
            if (shouldObserveLifecycle()) {
                lifecycleObserver?.loadPermissionList()
            }
            observerAttached = true
        }
    }

    open fun hasPermission(permission: PermissionType): Boolean {
        // Returns false both before any keys arrive and when the key isn't in the set.
        return permissionKeys != null && permissionKeys!!.contains(permission.key)
    }

    override fun setPermissionKeys(permissionList: List<String>?) {
        // A null list becomes an empty set. After any call, hasPermission checks the set instead
        // of returning false because the set is null.
        permissionKeys = if (permissionList != null) HashSet(permissionList) else HashSet()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuResId: Int = R.menu.common_menu
        menuInflater.inflate(menuResId, menu)
        menuItem = menu.findItem(R.id.main_action)
        // Every rebuild applies the stored fields again, so state set while no menu existed shows
        // up here.
        menuItem!!.isVisible = showMenuItem
        menuItem!!.isEnabled = menuEnabled
        // A disabled item gets no listener, even if one was stored.
        menuItem!!.setOnMenuItemClickListener(if (menuEnabled) menuItemClickListener else null)
        menuItem!!.title = menuActionLabel
        // The more icon appears only when the item is enabled as well.
        if (menuEnabled && showMoreIcon) {
            menuItem!!.icon = ContextCompat.getDrawable(this, R.drawable.nav_ic_more)
        }
        return true
    }

    open fun onPermissionsGranted(requestCode: Int) {

    }

    fun setMenuEnabled(enabled: Boolean) {
        this.menuEnabled = enabled
        // Forces onCreateOptionsMenu to run again, so the new state and listener are applied.
        invalidateOptionsMenu()
    }

    fun setMenuEnabledQuietly(enabled: Boolean) {
        // Only stores the value. It takes effect on the next menu rebuild.
        this.menuEnabled = enabled
    }

    fun setMenuActionLabel(actionLabel: String) {
        this.menuActionLabel = actionLabel
        if (menuItem != null) {
            // Shows the current item even after hideMenuItem, but showMenuItem stays false, so a
            // later rebuild hides it again.
            menuItem!!.isVisible = true
            menuItem!!.title = actionLabel
        }
    }

    override fun getThemeResId(): Int {
        return R.style.OcBaseAppTheme
    }

    fun setMenuItemClickListener(onMenuItemClickListener: MenuItem.OnMenuItemClickListener) {
        this.menuItemClickListener = onMenuItemClickListener
        if (menuItem != null) {
            // Attaches the listener at once whatever menuEnabled is. The next rebuild removes it
            // if the menu is disabled.
            menuItem!!.setOnMenuItemClickListener(onMenuItemClickListener)
        }
    }

    fun setLoading(loadingView: View?) {
        this.loadingView = loadingView
    }

    fun getLoading(): View? {
        return loadingView
    }

    open fun getLoadingView(): View {
        // A layout that contains a view with id loading uses that view, and nothing is inflated.
        loadingView = findViewById(R.id.loading)
        if (loadingView != null) {
            return loadingView as View
        }

        var toolbarHeight = 0

        val androidContent: ViewGroup = findViewById<View>(android.R.id.content) as ViewGroup

        loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading_layout, androidContent, false)
        val tv: TypedValue = TypedValue()
        // If the theme doesn't resolve actionBarSize, the top margin stays 0 and the overlay
        // covers the toolbar.
        if (this.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            toolbarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics())
        }
        (loadingView as View).layoutParams.let { it as FrameLayout.LayoutParams }.setMargins(0, toolbarHeight, 0, 0)
        androidContent.addView(loadingView)
        return loadingView as View
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached only when the session graph exists. Otherwise it is left
        // attached.
        if (hasLifecycleRegistry()) {
            if (presenter != null) {
                presenter!!.detach()
            }
        }
        if (observerAttached) {
            lifecycleObserver?.stop()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up button acts like the back key, so the exit animation in
                // onBackPressed also plays.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Anything thrown by super.onPause or presenter.onStop is logged and not rethrown.
        try {
            super.onPause()
            if (presenter != null) {
                presenter!!.onStop()
            }
        } catch (e: Exception) {
            Logger3.logException(e)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // onPermissionsGranted runs only when handlePermissionResult returns true. The super call
        // follows either way.
        if (PermissionUtils.handlePermissionResult(this, permissions, grantResults)) {
            onPermissionsGranted(requestCode)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        if (presenter != null) {
            presenter!!.onStart()
        }

        // Checked again on every resume: the screen stays on only while the app reports isReady.
        if (OchaMobileApp.getApp().isReady) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Sets the toolbar as the support action bar when the layout has a CustomToolbar; otherwise
     * keeps the old action bar.
     *
     * @param layoutResID resource id
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Runs after super.setContentView so that findViewById can see the inflated layout.
        setupToolbar()
    }

    fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // A plain Toolbar is not made the action bar, and showBackButton is not called for it.
        if (toolbar != null && toolbar is CustomToolbar) {
            setSupportActionBar(toolbar)
            // showBackButton is open, so a subclass's override runs here.
            showBackButton()
        }
    }

    /**
     * Hide icon of menu item.
     */
    fun clearMenuIcon() {
        // With showMoreIcon false, the next rebuild adds no icon either.
        this.showMoreIcon = false
        if (menuItem != null) {
            menuItem!!.isVisible = true
            menuItem!!.icon = null
        }
    }

    /**
     * set show 3 vertical dot icon in right menu item
     */
    fun showMoreMenuIcon() {
        this.showMoreIcon = true
        if (menuItem != null) {
            menuItem!!.isVisible = true
            menuItem!!.icon = ContextCompat.getDrawable(this, R.drawable.nav_ic_more)
        }
    }

    /**
     * The method will be called on back pressed.
     */
    override fun onBackPressed() {
        // Plays the reverse of the slide chosen in onCreate.
        super.onBackPressed()
        if (animationEnabled) {
            if (verticalTransition) {
                overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom)
            } else {
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
        }
    }

    /**
     * Display a loading status over a semi-transparent dark background.
     */
    override fun showLoading() {
        // Subclasses that give showLoading another meaning can still call showLoading3 for the
        // overlay.
        showLoading3()
    }

    /** The loading overlay itself, also for a screen that gives showLoading another meaning. */
    open fun showLoading3() {
        // getLoadingView is called for each step, so each call looks up or inflates the overlay
        // again.
        getLoadingView().setBackgroundColor(0x70000000)
        getLoadingView().visibility = View.VISIBLE
    }

    /**
     * Display a loading status with white background
     */
    override fun showLoadingWhite() {
        getLoadingView().setBackgroundColor(Color.WHITE)
        getLoadingView().visibility = View.VISIBLE
    }

    open fun showProgress() {
        // Goes through showLoading, so a subclass's override of it runs here instead of
        // showLoading3.
        showLoading()
    }

    fun hideProgress() {
        hideLoading()
    }

    /**
     * Hide the loading status.
     */
    override fun hideLoading() {
        // Same effect as hideLoading3. Subclasses that override one can still reach the other.
        getLoadingView().visibility = View.GONE
    }

    /** Hides the loading overlay, also for a screen that gives hideLoading another meaning. */
    open fun hideLoading3() {
        getLoadingView().visibility = View.GONE
    }

    /** A screen counts as active until it is destroyed; the presenters then leave it alone. */
    override fun isActive(): Boolean = !isDestroyed

    /**
     * Logs the error and shows its message in a toast.
     *
     * @param e the error object.
     */
    override fun showError(e: Throwable) {
        Logger2.logError(e)

        // The toast text comes from ErrorMessages for the given error. The error is logged first.
        ToastUtil.showToast(ErrorMessages.getErrorMessage(e))
    }

    /**
     * Shows a message dialog with an OK button.
     *
     * @param messageId text resource id
     */
    override fun showMessage(@StringRes messageId: Int) {
        // The OK button has no listener, so pressing it only closes the dialog.
        AlertDialog.Builder(this)
                .setMessage(getString(messageId))
                .setPositiveButton(R.string.oc_button_ok, null)
                .create()
                .show()
    }

    /**
     * Check if a network is available currently.
     * @return true if a network is available, otherwise false.
     */
    override fun checkNetworkAvailable(): Boolean {
        val isNetworkAvailable = OchaMobileApp.getApp().isAvailable
        // When no network is available, the user sees the network error dialog before false is
        // returned.
        if (!isNetworkAvailable) {
            showMessage(R.string.oc_error_network)
        }
        return isNetworkAvailable
    }

    /**
     * Get current language
     *
     * @return current language setting under this activity
     */
    override fun getLanguage(): String {
        return OchaMobileApp.getApp().language
    }

}
