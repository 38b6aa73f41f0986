/*
 * Shows a table-picking screen. Once the layout's views are bound, it adds one of two table
 * fragments to the container, chosen by whether areas exist, and passes the current state to that
 * fragment as a byte argument.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.presenter.BasePresenter
import app.presenter.BaseView
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.tables.AreaTablesFragment_
import com.ixtefen.android.ocha.ochamobile.view.tables.NoAreaTablesFragment_
import com.ocha.mobile.vn.R
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra

@EActivity(R.layout.activity_choosetable)
open class ChooseTableActivity : BaseActivity<BasePresenter<BaseView>>() {

    @JvmField
    @Extra
    var mCurrentState: Byte? = 2

    @JvmField
    @Extra
    var mHasAreas: Boolean? = false

    @AfterViews
    fun showTableFragment() {
        // Both extras are unwrapped with !!, so a null extra throws. Their defaults are 2 and
        // false, so without extras the no-area fragment gets state 2.
        val fragment: Fragment = if (mHasAreas!!) {
            AreaTablesFragment_()
        } else {
            NoAreaTablesFragment_()
        }

        val data = Bundle()
        data.putByte("CURRENT_STATE", mCurrentState!!)
        fragment.arguments = data

        val fragmentTransition = supportFragmentManager.beginTransaction()
        fragmentTransition.add(R.id.fragment_container, fragment)
        // This commit still runs if state was already saved; the added fragment may then be lost
        // on restore.
        fragmentTransition.commitAllowingStateLoss()

        setTitle(getString(R.string.oc_label_choose_table))
    }
}
