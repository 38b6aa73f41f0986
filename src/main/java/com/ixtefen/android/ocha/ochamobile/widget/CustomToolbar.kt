/*
 * Sends both setTitle overloads to a child TextView with id toolbar_title instead of the toolbar's
 * built-in title; when no such child exists, the call changes nothing.
 */
package com.ixtefen.android.ocha.ochamobile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ocha.mobile.vn.R

class CustomToolbar(context: Context, attrs: AttributeSet) : Toolbar(context, attrs) {
    override fun setTitle(titleId: Int) {
        if (findViewById<View>(R.id.toolbar_title) != null) {
            (findViewById<View>(R.id.toolbar_title) as TextView).setText(titleId)
        }
    }

    override fun setTitle(title: CharSequence) {
        if (findViewById<View>(R.id.toolbar_title) != null) {
            (findViewById<View>(R.id.toolbar_title) as TextView).text = title
        }
    }
}
