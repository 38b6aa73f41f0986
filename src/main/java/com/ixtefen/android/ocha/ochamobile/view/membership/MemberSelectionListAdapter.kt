/*
 * Draws member rows with name, phone, member code and a radio-style marker, and keeps track of one
 * selected member by id. The activity calls updateSelection with the new id and its row. The
 * adapter stores the id and refreshes both the old and the new row. onBindViewHolder draws the
 * marker and also records the row where the selected id was last bound, which becomes the old row
 * on the next update.
 */
package com.ixtefen.android.ocha.ochamobile.view.membership

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ocha.mobile.vn.R
import app.member.model.Member
import app.util.AppUtils

class MemberSelectionListAdapter : OcRecyclerViewAdapterBase<Member, RecyclerView.ViewHolder>() {

    /**
     * Row last bound with the selected id, or -1 if none. Only onBindViewHolder sets it.
     */
    private var selectedPosition = -1
    /**
     * Id of the chosen member; null marks no member as selected.
     */
    var selectedMemberId: Long? = 0L
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = MemberManagementViewHolder(this.inflateItemView(R.layout.oc_view_member_selection_list_item, parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewHolder = holder as MemberManagementViewHolder
        val member = this.getItem(position)
        viewHolder.nameText.text = member.name
        // The normalized phone number is shown in parentheses.
        viewHolder.phoneText.text = "(" + AppUtils.normalizePhoneNumber(member.phone) + ")"
        viewHolder.idText.text = holder.itemView.context.getString(R.string.oc_label_id_member, member.memberCode)
        // Remembers this row so the next updateSelection can refresh it once another member is
        // chosen.
        if (member.id == selectedMemberId) {
            selectedPosition = position
        }
        // The marker shows as selected only when the id matches and the member is enabled, so a
        // member that was toggled off stays unselected.
        viewHolder.checkBox.setBackgroundResource(if (selectedMemberId == null || member.id != selectedMemberId || !member.enabled) R.drawable.oc_element_ic_radio_button_unselected else R.drawable.ele_radio_button_selected)
        // Inactive members get a trailing forbidden icon; 0 means no drawable.
        viewHolder.phoneText.setCompoundDrawablesWithIntrinsicBounds(0, 0, (if (!member.isActive!!) R.drawable.icon_list_forbiden else 0), 0)
        viewHolder.nameText.isEnabled = member.isActive!!
        viewHolder.phoneText.isEnabled = member.isActive!!
        viewHolder.idText.isEnabled = member.isActive!!
    }

    fun updateSelection(memberId: Long?, position: Int) {
        this.selectedMemberId = memberId
        // Example: the old selection was bound at row 3 and row 7 is tapped, so rows 3 and 7
        // rebind. The rebind of row 7 then sets selectedPosition to 7.
        this.notifyItemIfInRange(selectedPosition)
        this.notifyItemIfInRange(position)
    }

    private fun notifyItemIfInRange(position: Int) {
        // Skips -1 and positions that no longer exist after the list shrank.
        if (position > -1 && position < itemCount) {
            this.notifyItemChanged(position)
        }
    }

    class MemberManagementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val checkBox: View
        val nameText: OcTextView
        val phoneText: OcTextView
        val idText: OcTextView

        init {
            this.checkBox = itemView.findViewById(R.id.oc_member_checkbox)
            this.nameText = itemView.findViewById(R.id.oc_member_item_name)
            this.phoneText = itemView.findViewById(R.id.oc_member_item_phone)
            this.idText = itemView.findViewById(R.id.oc_member_item_id)
            // The side where long names are truncated depends on AppUtils.isSupported.
            this.nameText.ellipsize = if (AppUtils.isSupported()) TextUtils.TruncateAt.START else TextUtils.TruncateAt.END
        }
    }
}
