/*
 * Maps a table's state to a display color: occupied uses the delete-icon color, disabled uses
 * grey, and empty uses the primary color.
 */
package com.ixtefen.android.ocha.ochamobile.view.helper

import android.content.Context
import androidx.core.content.ContextCompat
import com.ocha.mobile.vn.R

object TableUtils {

    fun getStateColor(state: TableState, context: Context): Int {
        val id = if (state == TableState.STATE_OCCUPIED) R.color.om_bg_delete_icon else if (state == TableState.STATE_DISABLED) R.color.oc_grey else R.color.oc_color_primary
        return ContextCompat.getColor(context, id)
    }

    /**
     * getStateColor compares the entries themselves and does not read the id values.
     */
    enum class TableState(val id: Int) {
        STATE_EMPTY(0),     // primary
        STATE_OCCUPIED(1),
        STATE_DISABLED(2)   // grey
    }
}
