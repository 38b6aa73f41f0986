/*
 * Caches the optional image, index, title and subtitle views of a detail row, and can grey the
 * whole row out by disabling it.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.library

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ocha.mobile.vn.R

class ItemAndDiscountAndSurchargeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each lookup may return null, so binding code must use safe calls on these views.
     */
    val image: ImageView? = view.findViewById(R.id.oc_image)
    val indexText: OcTextView? = view.findViewById(R.id.oc_text_index)
    val titleText: OcTextView? = view.findViewById(R.id.oc_text_title)
    val subtitleText: OcTextView? = view.findViewById(R.id.oc_text_subtitle)

    fun setItemEnabled(enabled: Boolean) {
        itemView.isEnabled = enabled
        // A disabled row is drawn at half opacity; enabling it restores full opacity.
        itemView.alpha = if (enabled) 1.0f else 0.5f
    }
}
