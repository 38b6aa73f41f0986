package com.ixtefen.android.ocha.ochamobile.view.base

import android.view.MotionEvent
import android.widget.EditText
import app.presenter.BasePresenter
import app.util.AppUtils

open class EditTextHelperActivity<V : BasePresenter<*>> : BaseActivity<V>() {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = currentFocus
        // A touch that starts while an EditText has focus hides the keyboard first; the touch is
        // still dispatched afterward.
        if (ev.action == MotionEvent.ACTION_DOWN && v != null && v is EditText) {
            AppUtils.hideKeyboardForView(v)
        }
        // Exceptions thrown while dispatching the touch are swallowed.
        return try {
            super.dispatchTouchEvent(ev)
        } catch (ex: Exception) {
            false
        }
    }


    /** Screens that show action buttons refresh them here, as the staff's permissions arrive. */
    open fun updateButtons(buttonLabels: MutableList<String>) {}

    override fun setPermissionKeys(permissionList: List<String>?) {
        super.setPermissionKeys(permissionList)
        updateButtons(permissionList.orEmpty().toMutableList())
    }
}
