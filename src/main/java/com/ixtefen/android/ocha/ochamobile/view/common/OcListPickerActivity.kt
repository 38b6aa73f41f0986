/*
 * Shows a list of strings as a single-choice picker, then closes and returns the tapped row's
 * index under the extra SELECTED_OPTION with RESULT_OK. The caller fills pickerTitle, items and
 * selectedIndex and assigns list before calling setupList, which builds the adapter. The inner
 * adapter reads items from the activity on every bind. The current row is marked with a radio
 * icon, and tapping that row again leaves the picker open.
 */
package com.ixtefen.android.ocha.ochamobile.view.common

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ocha.mobile.vn.R
import app.presenter.BasePresenter
import app.presenter.BaseView

open class OcListPickerActivity : BaseActivity<BasePresenter<BaseView>>() {

    var pickerTitle: String? = null
    var subtitle: String? = null
    var items: ArrayList<String>? = null
    var isMultiSelect = false
    var selectedIndex = 0
    lateinit var list: RecyclerView

    /**
     * Stays null until setupList runs. finishWithResult asserts it is set, which holds because
     * only the adapter's click handler leads there.
     */
    private var adapter: OptionAdapter? = null

    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("SELECTED_OPTION", adapter!!.selectedPosition)
        setResult(RESULT_OK, intent)
        finish()
    }

    fun setupList() {
        if (pickerTitle != null) {
            setTitle(pickerTitle)
        }
        list.layoutManager = LinearLayoutManager(this)
        list.isNestedScrollingEnabled = false
        list.setHasFixedSize(true)

        // Orientation 1 is vertical, which matches the LinearLayoutManager's default direction.
        val dividerItemDecoration = DividerItemDecoration(this, 1)
        val drawable = ContextCompat.getDrawable(
            this, R.drawable.oc_line_divider
        )!!
        dividerItemDecoration.setDrawable(drawable)
        list.addItemDecoration(dividerItemDecoration)

        adapter = OptionAdapter()
        // Seeds the marked row. For example, selectedIndex 2 puts the radio icon on the third
        // item.
        adapter!!.selectedPosition = selectedIndex
        list.adapter = adapter
    }

    private class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.oc_text_item_title)
    }

    private inner class OptionAdapter : RecyclerView.Adapter<OptionViewHolder>() {
        var selectedPosition = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ocha_item_list_picker, parent, false)
            // Each holder gets one listener, which reads the row from the view's tag.
            // onBindViewHolder rewrites the tag on every bind, so a recycled view reports its
            // current position.
            view.setOnClickListener { v -> selectPosition(v.tag as Int) }
            return OptionViewHolder(view)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            // When there are no items, nothing is bound; getItemCount is 0 in that case anyway.
            val t = items ?: return
            holder.titleView.text = t[position]

            if (selectedPosition == position) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.oc_element_ic_radio_button_selected,
                    0
                )
            } else {
                // The icon is cleared explicitly because a recycled view may still carry it from a
                // selected row.
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            holder.itemView.tag = position
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        // Picking a different option closes the picker with that option as the result.
        fun selectPosition(newSelection: Int) {
            // Tapping the row that is already marked, such as 0 when selectedPosition is 0,
            // changes nothing and keeps the picker open.
            if (selectedPosition != newSelection) {
                selectedPosition = newSelection
                finishWithResult()
            }
        }
    }
}
