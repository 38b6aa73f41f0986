/*
 * Adapter for the page list. Each row shows the page name, or a numbered fallback, as a subtitle,
 * plus either a category icon or a two-digit number. selectedIndex marks the one highlighted row
 * and is -1 for none. setSelectedIndex rebinds the old and new rows so that the icon variant and
 * isSelected follow the selection.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.menu

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.printing.ToastUtil
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import app.grid.model.GroupHeader
import com.ocha.mobile.vn.R
import java.util.Locale

open class PageAdapter : OcRecyclerViewAdapterBase<GroupHeader , PageAdapter.PageViewHolder>() {
    private var selectedIndex = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val itemView = inflateItemView(R.layout.ocha_item_page, parent)
        return PageViewHolder(itemView)
    }

    /**
     * Does nothing for the current index. Otherwise it rebinds the previous row and then the new
     * one, and passing -1 clears the highlight.
     */
    fun setSelectedIndex(index: Int) {
        if (selectedIndex != index) {
            if (selectedIndex != -1) {
                notifyItemChanged(selectedIndex)
            }
            selectedIndex = index
            if (selectedIndex != -1) {
                notifyItemChanged(selectedIndex)
            }
        }
    }


    override fun onBindViewHolder(holder: PageViewHolder, index: Int) {
        super.onBindViewHolder(holder, index)

        val page = getItem(index)

        if (TextUtils.isEmpty(page.name)) {
            // The fallback number comes from the adapter index + 1, not from a page's
            // displayIndex.
            holder.subtitleView.text = holder.itemView.context.getString(R.string.oc_label_menu_x, index + 1)
        } else {
            holder.subtitleView.text = page.name
        }

        // When iconType is positive the icon replaces the number; the selected row gets the
        // selected icon variant.
        if (page.iconType > 0) {
            //Display icon and hide title
            holder.imageView.visibility = View.VISIBLE
            holder.titleView.visibility = View.GONE
            if (index == selectedIndex) {
                holder.imageView.setImageResource(ToastUtil.getCategorySelectedIconRes(holder.itemView.context, page.iconType))
            } else {
                holder.imageView.setImageResource(ToastUtil.getCategoryIconRes(holder.itemView.context, page.iconType))
            }
        } else {
            //Only display Title and hide icon
            holder.imageView.visibility = View.GONE
            holder.titleView.visibility = View.VISIBLE

            // Zero-padded to two digits: index 0 gives "01" and index 11 gives "12". The fixed
            // locale keeps the digits ASCII.
            holder.titleView.text = String.format(Locale.ENGLISH, "%02d", index + 1)
        }

        holder.itemView.setTag(index)
        // Set on every bind so a recycled view never keeps another row's selected state.
        holder.itemView.isSelected = if(index == selectedIndex) true else false
    }

    /**
     * Looks up the three child views once per holder rather than on every bind.
     */
    class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.oc_text_page_title)
        val subtitleView: TextView = itemView.findViewById(R.id.oc_text_page_subtitle)
        val imageView: ImageView = itemView.findViewById(R.id.oc_image_page)
    }
}
