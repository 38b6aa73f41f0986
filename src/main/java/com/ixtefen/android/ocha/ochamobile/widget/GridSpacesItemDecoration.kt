/*
 * Offsets every item by spacing pixels on its right and bottom edges only, so neighbours are
 * separated but the top row and left column get no leading gap.
 */
package com.ixtefen.android.ocha.ochamobile.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacesItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.bottom = spacing
        outRect.right = spacing
    }
}
