/*
 * Looks up the title text, arrow image and icon image of a category row once, so the adapter can
 * restyle the row without repeated view lookups.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.library

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ocha.mobile.vn.R

class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleText: OcTextView = itemView.findViewById(R.id.oc_text_title)
    val arrowImage: ImageView = itemView.findViewById(R.id.oc_image_arrow)
    val image: ImageView = itemView.findViewById(R.id.oc_image)
}
