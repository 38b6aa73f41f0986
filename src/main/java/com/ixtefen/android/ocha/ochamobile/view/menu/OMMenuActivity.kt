/*
 * Hosts three fragments (a menu grid, a library list and a search list) in one holder and switches
 * between them by hiding and showing them, while a bottom bar shows the staging cart's total and
 * item count. Data enters through onItemSelected, which stores the CartSummary and either opens
 * the first tab or refreshes the visible one; no tab can be shown until that summary exists.
 * currentFragment and previousFragment track the open tab and the last non-search tab, and both
 * survive recreation through the saved bundle. initView must run before the other methods, because
 * it creates the presenter and wires the search box. The amount and percentage callbacks each
 * configure one of two shared input panels.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import app.cart.presenter.AmountInputListener
import app.cart.presenter.AmountSelectListener
import app.cart.presenter.StagingCartPresenter
import app.discount.model.Discount
import app.printing.MoveTableDialog
import app.util.AppUtils
import app.util.MoneyFormatter

import com.ixtefen.android.ocha.commonui.widget.OcEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.menu.library.OMLibraryFragment
import com.ixtefen.android.ocha.ochamobile.view.menu.library.OMLibraryFragment_
import com.ixtefen.android.ocha.ochamobile.view.menu.menu.OMMenuFragment
import com.ixtefen.android.ocha.ochamobile.view.menu.menu.OMMenuFragment_
import com.ixtefen.android.ocha.ochamobile.view.menu.search.OMSearchFragment
import com.ixtefen.android.ocha.ochamobile.view.menu.search.OMSearchFragment_
import com.ixtefen.android.ocha.ochamobile.widget.AddCustomAmountView
import com.ixtefen.android.ocha.ochamobile.widget.AddCustomPercentageView
import com.ocha.mobile.vn.R

import extrafee.model.ModifierAttribute

import java.math.BigDecimal

import app.cart3.CartLoader.CartSummary
import navigation.Navigator

/**
 * Implements both amount listener interfaces so cart callbacks can open this activity's shared
 * input panels directly.
 */
open class OMMenuActivity : BaseActivity<StagingCartPresenter>(), AmountSelectListener, AmountInputListener {

    lateinit var mMenuTab: ImageView
    lateinit var mLibraryTab: ImageView

    lateinit var mIconContainer: View

    lateinit var mMenuIcon: View
    lateinit var mIconDivider: View
    lateinit var mLibraryIcon: View
    lateinit var mCancelText: OcTextView
    lateinit var mClearSearch: ImageView

    lateinit var mMenuBottomView: View

    /**
     * Stays null until the first onItemSelected; until then switchTab only records the requested
     * tab.
     */
    private var menuData: CartSummary? = null

    /**
     * Holds one of the TAB_ constants, or -1 while no tab has been requested yet.
     */
    private var currentFragment = -1
    /**
     * Set only by the menu and library branches of switchTab, so it remembers the tab that
     * resetSearch returns to.
     */
    private var previousFragment = -1

    /**
     * Looked up by tag on each access, so fragments restored by the FragmentManager after
     * recreation are still found; the tags must match the ones passed to add in switchTab.
     */
    private val menuFragment: Fragment?
        get() = supportFragmentManager.findFragmentByTag("OMMenuFragment_")

    private val searchFragment: Fragment?
        get() = supportFragmentManager.findFragmentByTag("OMSearchFragment_")

    private val libraryFragment: Fragment?
        get() = supportFragmentManager.findFragmentByTag("OMLibraryFragment_")

    lateinit var mQuantity: OcTextView
    lateinit var mTotal: OcTextView

    lateinit var mAddCustomAmountView: AddCustomAmountView
    lateinit var mAddCustomPercentageView: AddCustomPercentageView

    lateinit var mEditSearch: OcEditText

    /**
     * Matched by substring in navigateBack and onBackPressed; with the empty default neither match
     * succeeds.
     */
    @JvmField
    var source = ""

    /**
     * Delegates to onDecimalAmountSet, so a count of zero or less hides the quantity label.
     */
    override fun onAmountEntered(totalValue: BigDecimal, count: Int) {
        onDecimalAmountSet(totalValue, count)
    }

    /**
     * Reuses the single percentage panel: the title comes from the discount and the listener is
     * attached after show.
     */
    override fun onPercentageSelected(
            discount: Discount,
            listener: AddCustomPercentageView.OnPercentageConfirmListener
    ) {
        AppUtils.hideKeyboardForView(currentFocus)
        mAddCustomPercentageView.setTitle(discount.name)
        mAddCustomPercentageView.show()
        mAddCustomPercentageView.setListener(listener)
    }

    /**
     * Same panel as for discounts, titled with the surcharge name instead.
     */
    override fun onPercentageAdded(
            surcharge: ModifierAttribute, listener: AddCustomPercentageView.OnPercentageConfirmListener
    ) {
        AppUtils.hideKeyboardForView(currentFocus)
        mAddCustomPercentageView.setTitle(surcharge.name)
        mAddCustomPercentageView.show()
        mAddCustomPercentageView.setListener(listener)
    }

    /**
     * Named amounts open prefilled with initValue and hide both the weight and unit-price fields.
     */
    override fun onNamedAmountAdded(
            name: String, initValue: BigDecimal,
            listener: AddCustomAmountView.OnAmountListener
    ) {
        AppUtils.hideKeyboardForView(currentFocus)
        mAddCustomAmountView.setInitAmount(initValue)
        mAddCustomAmountView.setShowUnitPrice(false)
        mAddCustomAmountView.setShowWeight(false)
        mAddCustomAmountView.setTitle(name)
        mAddCustomAmountView.updateLayout()
        mAddCustomAmountView.showDefault()
        mAddCustomAmountView.setListener(listener)
    }

    /**
     * Shows the weight field with the given unit; the caller chooses whether the panel animates
     * in.
     */
    override fun onCustomAmountAdded(
            animate: Boolean, name: String, unit: String,
            listener: AddCustomAmountView.OnAmountListener
    ) {
        AppUtils.hideKeyboardForView(currentFocus)
        mAddCustomAmountView.setTitle(name)
        mAddCustomAmountView.setShowWeight(true)
        mAddCustomAmountView.setShowUnitPrice(false)
        mAddCustomAmountView.setUnit(unit)
        mAddCustomAmountView.updateLayout()
        mAddCustomAmountView.show(animate)
        mAddCustomAmountView.setListener(listener)
    }

    /**
     * Unit-price entry starts from zero under a fixed title and shows the unit-price field in
     * place of weight.
     */
    override fun onLabelAmountAdded(
            unit: String,
            listener: AddCustomAmountView.OnAmountListener
    ) {
        AppUtils.hideKeyboardForView(currentFocus)
        mAddCustomAmountView.setTitle(getString(R.string.oc_label_enter_unit_price))
        mAddCustomAmountView.setInitAmount(BigDecimal.ZERO)
        mAddCustomAmountView.setShowWeight(false)
        mAddCustomAmountView.setShowUnitPrice(true)
        mAddCustomAmountView.setUnit(unit)
        mAddCustomAmountView.updateLayout()
        mAddCustomAmountView.showDefault()
        mAddCustomAmountView.setListener(listener)
    }

    /**
     * Without a lifecycle registry the activity redirects to the start screen and skips every step
     * below, so presenter stays unset.
     */
    fun initView() {
        if (!hasLifecycleRegistry()) {
            Navigator.openStartScreen(this@OMMenuActivity)
            return
        }
        presenter = StagingCartPresenter(this)
        val lifecycleRegistry = lifecycleRegistry
        // The non-null assertion relies on the hasLifecycleRegistry check above.
        lifecycleRegistry!!.injectMenuView(presenter!!)
        // Shows a zero total until onDecimalAmountSet reports the real cart.
        mTotal.text = MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO)

        mEditSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon appears for any non-empty text; it is hidden only when text is
                // removed to empty, e.g. deleting the last character gives start 0 and before 1.
                if (charSequence.length > 0) {
                    mClearSearch.visibility = View.VISIBLE
                } else if (start == 0 && before > 0) {
                    mClearSearch.visibility = View.GONE
                }
                // Every change, including a clear, is forwarded as a query, but only while a
                // search fragment has been added.
                val fragment = searchFragment
                if (fragment != null) {
                    (fragment as OMSearchFragment).searchItems(charSequence.toString())
                }
            }
        })

        // When the finger lifts, the tab icons are hidden, Cancel is shown and the box is
        // re-anchored to the left of the cancel text before switching to search.
        mEditSearch.setOnTouchListener { view, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                mIconContainer.visibility = View.GONE
                mMenuIcon.visibility = View.GONE
                mIconDivider.visibility = View.GONE
                mLibraryIcon.visibility = View.GONE
                mCancelText.visibility = View.VISIBLE
                val layoutParams = mEditSearch.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.START_OF, R.id.oc_text_cancel)
                switchTab(TAB_SEARCH)
            }
            // Returning false lets the EditText still process the touch, so it gains focus and the
            // keyboard opens.
            false
        }

        hideMenuItem()
    }

    /**
     * Reverses the search layout: the icons return, Cancel and the clear icon hide, and the box is
     * re-anchored to the icon container.
     */
    fun resetSearch() {
        mIconContainer.visibility = View.VISIBLE
        mMenuIcon.visibility = View.VISIBLE
        mIconDivider.visibility = View.VISIBLE
        mLibraryIcon.visibility = View.VISIBLE
        mCancelText.visibility = View.GONE
        mClearSearch.visibility = View.GONE

        // Clearing fires onTextChanged, so the search fragment receives an empty query before it
        // is hidden.
        mEditSearch.text?.clear()
        mEditSearch.clearFocus()
        val layoutParams = mEditSearch.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.START_OF, R.id.oc_icon_container)

        AppUtils.hideKeyboardForView(mEditSearch)

        // previousFragment is -1 when search was the first tab shown, so the menu tab is the
        // fallback.
        if (previousFragment != -1) {
            switchTab(previousFragment)
        } else {
            switchTab(TAB_MENU)
        }
    }

    fun clearSearchText() {
        mEditSearch.text?.clear()
    }

    /**
     * Updates both tab icons and their selected state before switching, keeping the two tabs
     * mutually exclusive.
     */
    fun selectLibraryTab() {
        mLibraryTab.setImageResource(R.drawable.menu_nav_list_selected)
        mMenuTab.setImageResource(R.drawable.menu_nav_grid_unselected)
        mLibraryTab.isSelected = true
        mMenuTab.isSelected = false
        switchTab(TAB_LIBRARY)
    }

    fun selectMenuTab() {
        mLibraryTab.setImageResource(R.drawable.menu_nav_list_unselected)
        mMenuTab.setImageResource(R.drawable.menu_nav_grid_selected)
        mLibraryTab.isSelected = false
        mMenuTab.isSelected = true
        switchTab(TAB_MENU)
    }

    /**
     * A caller source containing HOME_ACTIVITY goes back to the home screen labelled with this
     * activity; any other source just finishes.
     */
    fun navigateBack() {
        if (source.contains("HOME_ACTIVITY")) {
            Navigator.openHome(this, "MENU_ACTIVITY")
        } else {
            finish()
        }
    }

    private fun switchTab(tab: Int) {
        // The tab is recorded before the data check. If no data is present yet, nothing is shown,
        // and onItemSelected shows this tab when data arrives.
        currentFragment = tab
        // The tab is already recorded, so onItemSelected can open it once data arrives.
        val menuData = this.menuData ?: return

        val menuFragment = menuFragment
        val libraryFragment = libraryFragment
        val searchFragment = searchFragment
        when (tab) {
            TAB_MENU -> {
                // Recorded here rather than before the data check, so a tab requested without data
                // never becomes the return target.
                previousFragment = TAB_MENU
                mMenuBottomView.visibility = View.VISIBLE
                //hide library and search fragment
                if (libraryFragment != null) {
                    // Each hide is a separate transaction; commitAllowingStateLoss avoids the
                    // exception a plain commit throws after onSaveInstanceState.
                    supportFragmentManager.beginTransaction().hide(libraryFragment).commitAllowingStateLoss()
                }
                if (searchFragment != null) {
                    supportFragmentManager.beginTransaction().hide(searchFragment).commitAllowingStateLoss()
                }
                // The type check also rejects null; an existing fragment is re-wired to this
                // activity, fed the current summary and refreshed before being shown.
                if (menuFragment != null && menuFragment is OMMenuFragment_) {
                    (menuFragment as OMMenuFragment_).setPresenter(this)
                    menuFragment.onCartSummaryUpdated(menuData)
                    menuFragment.refreshMenu()

                    supportFragmentManager.beginTransaction().show(menuFragment).commitAllowingStateLoss()
                } else {
                    // A new fragment gets the presenter and data before it is added, so it has
                    // them once its views are created.
                    val newFragment = OMMenuFragment_()
                    newFragment.setPresenter(this)
                    newFragment.onCartSummaryUpdated(menuData)
                    supportFragmentManager.beginTransaction()
                            .add(R.id.menu_fragment_holder, newFragment, "OMMenuFragment_").commitAllowingStateLoss()
                }
            }
            TAB_LIBRARY -> {
                //hide menu and search fragment
                previousFragment = TAB_LIBRARY
                mMenuBottomView.visibility = View.VISIBLE

                if (menuFragment != null) {
                    supportFragmentManager.beginTransaction().hide(menuFragment).commitAllowingStateLoss()
                }
                if (searchFragment != null) {
                    supportFragmentManager.beginTransaction().hide(searchFragment).commitAllowingStateLoss()
                }
                if (libraryFragment != null && libraryFragment is OMLibraryFragment_) {
                    (libraryFragment as OMLibraryFragment_).setPresenter(this)
                    libraryFragment.onCartSummaryUpdated(menuData)
                    libraryFragment.updateLibrary()

                    supportFragmentManager.beginTransaction().show(libraryFragment).commitAllowingStateLoss()
                } else {
                    val newFragment = OMLibraryFragment_()
                    newFragment.setPresenter(this)
                    newFragment.onCartSummaryUpdated(menuData)
                    supportFragmentManager.beginTransaction()
                            .add(R.id.menu_fragment_holder, newFragment, "OMLibraryFragment_").commitAllowingStateLoss()
                }
            }
            // Search leaves previousFragment unchanged so resetSearch can return to the last grid
            // or list tab.
            TAB_SEARCH -> {

                // The bottom cart bar is hidden while searching.
                mMenuBottomView.visibility = View.GONE

                //hide library and menu fragment
                if (libraryFragment != null) {
                    supportFragmentManager.beginTransaction().hide(libraryFragment).commitAllowingStateLoss()
                }
                if (menuFragment != null) {
                    supportFragmentManager.beginTransaction().hide(menuFragment).commitAllowingStateLoss()
                }
                // Unlike the other tabs, an existing search fragment receives only the new
                // summary, with no refresh call.
                if (searchFragment != null && searchFragment is OMSearchFragment_) {
                    (searchFragment as OMSearchFragment_).setPresenter(this)
                    searchFragment.onCartSummaryUpdated(menuData)
                    supportFragmentManager.beginTransaction().show(searchFragment).commitAllowingStateLoss()
                } else {
                    val newFragment = OMSearchFragment_()
                    newFragment.setPresenter(this)
                    newFragment.onCartSummaryUpdated(menuData)
                    supportFragmentManager.beginTransaction()
                            .add(R.id.menu_fragment_holder, newFragment, "OMSearchFragment_").commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * The first data to arrive opens the menu tab, or the tab chosen before it came. After that,
     * only the current tab's fragment gets the new data.
     */
    override fun onItemSelected(menuData: CartSummary) {
        // True when a tab was requested before any data, e.g. after restore with currentFragment
        // 1: that call shows nothing, then the first summary opens the library here.
        val chosenBeforeData = this.menuData == null && currentFragment != -1
        this.menuData = menuData
        if (chosenBeforeData) return switchTab(currentFragment)
        when (currentFragment) {
            -1 -> selectMenuTab()
            // The search fragment is asked to refresh without being handed the new summary.
            TAB_SEARCH -> {
                val fragment = searchFragment
                if (fragment != null) {
                    (fragment as OMSearchFragment).refreshSearch()
                }
            }
            TAB_MENU -> {
                val fragment = menuFragment
                if (fragment != null) {
                    (fragment as OMMenuFragment).onCartSummaryUpdated(menuData)
                    fragment.refreshMenu()
                }
            }
            TAB_LIBRARY -> {
                val fragment = libraryFragment
                if (fragment != null) {
                    (fragment as OMLibraryFragment).onCartSummaryUpdated(menuData)
                    fragment.updateLibrary()
                }
            }
        }
    }

    /**
     * A null total leaves the previous text; a quantity of 3 shows the oc_x_items string formatted
     * with 3, while 0 or less hides the label.
     */
    override fun onDecimalAmountSet(total: BigDecimal?, totalQuantity: Int) {
        if (total != null) {
            mTotal.text = MoneyFormatter.formatMoneyWithSymbol(total)
        }
        if (totalQuantity > 0) {
            mQuantity.visibility = View.VISIBLE
            mQuantity.text = getString(R.string.oc_x_items, totalQuantity)
        } else {
            mQuantity.visibility = View.GONE
        }
    }

    /**
     * Discarding starts a fresh staging cart and then closes the menu.
     */
    private fun onDiscardClick(activity: OMMenuActivity, view: View) {
        activity.presenter!!.createNewStagingCart()
        Navigator.closeMenu(activity)
    }

    /**
     * When opened from the cart screen, back uses the default behaviour; otherwise unsaved changes
     * prompt a dialog whose negative button discards.
     */
    override fun onBackPressed() {
        if (source.contains("CART_ACTIVITY")) {
            super.onBackPressed()
        } else {
            if (presenter!!.isStagingCartDirty()) {
                MoveTableDialog(
                        this,
                        titleText = getString(R.string.oc_label_discard_unsave_changes_msg),
                        negativeText = getString(R.string.oc_button_discard),
                        negativeListener = View.OnClickListener { view -> onDiscardClick(this, view) },
                        positiveText = getString(R.string.oc_button_cancel)
                ).show()
            } else {
                // With nothing to lose, the staging cart is reset without asking.
                presenter!!.createNewStagingCart()
                Navigator.closeMenu(this@OMMenuActivity)
            }
        }
    }

    /**
     * getInt returns 0 for a missing key, which is TAB_MENU; menuData is not saved, so after
     * recreation this switchTab only records the tab.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        currentFragment = savedInstanceState.getInt("mCurrentFragment")
        previousFragment = savedInstanceState.getInt("mPreviousFragment")
        switchTab(currentFragment)
    }

    /**
     * Both loads repeat on every resume, so returning to the activity refreshes the cart and menu
     * through the presenter's callbacks.
     */
    override fun onResume() {
        super.onResume()
        presenter?.loadStagingCart()
        presenter?.loadStagingMenuAndCategory()
    }

    /**
     * Both keys must match the ones read in onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("mPreviousFragment", previousFragment)
        outState.putInt("mCurrentFragment", currentFragment)
        super.onSaveInstanceState(outState)
    }

    /**
     * These values are also stored in the saved bundle, so changing them breaks restoring state
     * saved under the old values.
     */
    companion object {
        private const val TAB_MENU = 0
        private const val TAB_LIBRARY = 1
        private const val TAB_SEARCH = 2
    }
}
