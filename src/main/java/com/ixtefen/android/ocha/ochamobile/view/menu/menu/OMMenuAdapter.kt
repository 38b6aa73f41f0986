/*
 * Binds menu grid cells to RecyclerView cards and picks one of five layouts from each cell's
 * object type: a product item with an image or a two-letter label, a discount, a surcharge, an
 * empty placeholder, or a page-name header. The adapter holds three values set from outside:
 * whether badges show, and the sets of discount and surcharge client ids. While binding, a
 * discount or surcharge whose client id is in its set is marked disabled by writing false into the
 * cell's own enabled flag. The holder's applyState then applies that flag and dims the card.
 * setFilterIds redraws the list only when either set has changed, while the single setters just
 * store their value and need a later refresh before it shows.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.menu

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ImageUrlProvider
import app.grid.model.GridCell
import image.ImageRequests
import app.order2.StringUtils
import app.util.AppUtils
import app.util.MoneyFormatter
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType
import com.ocha.mobile.vn.R
import java.math.BigDecimal

open class OMMenuAdapter : OcRecyclerViewAdapterBase<GridCell, OMMenuAdapter.MenuViewHolder>() {

    /**
     * The notification icon shows only when this is true and the cell also has a badge.
     */
    private var showBadge = false
    /**
     * Client ids of discounts to draw disabled, checked against each discount cell on bind.
     */
    private var discountIds: Set<String> = HashSet<String>()
    /**
     * Client ids of surcharges to draw disabled, checked the same way as discounts.
     */
    private var surchargeIds: Set<String> = HashSet<String>()

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val gridCell = items[position]
        holder.notificationIcon.visibility = if (gridCell.hasBadge && showBadge) VISIBLE else GONE
        // Reset on every bind because the GRID_NA branch hides the image and holders are reused
        // across positions.
        holder.image.visibility = VISIBLE

        // Each branch needs both the matching type and its non-null payload. A cell that matches
        // no branch keeps the views and enabled flag left by the holder's previous bind, apart
        // from the badge and image visibility set above.
        if (gridCell.objectType == GridLayoutObjectType.GRID_ITEM && gridCell.gridItem != null) {
            holder.pageName.visibility = GONE
            holder.menuItemContainer.visibility = VISIBLE
            holder.emptyCell.visibility = GONE

            // Set item name
            holder.name.text = gridCell.name
            holder.name.visibility = VISIBLE
            // Item style is white shadowed text on a dark strip. The discount and surcharge
            // branches set their own colours and clear the shadow, so a reused holder does not
            // keep this look.
            holder.name.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.oc_semi_black
                )
            )
            holder.name.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.oc_white
                )
            )
            holder.name.setShadowLayer(
                2f,
                1f,
                1f,
                ContextCompat.getColor(holder.itemView.context, R.color.oc_text_shadow)
            )
            holder.name.gravity = Gravity.CENTER
            // Hidden because a reused holder may last have shown a discount or surcharge.
            holder.discountLabel.visibility = GONE

            // Load image to the picture view
            if (!StringUtils.isEmpty(gridCell.code)) {
                holder.image.setBackgroundColor(Color.TRANSPARENT)
                var imagePath = gridCell.code
                // A code that does not start with "http" or "/" is taken as relative and gets the
                // base URL prefixed, so "img/tea.png" becomes the base URL followed by
                // "img/tea.png". Absolute URLs and paths are loaded as they are.
                if (!imagePath.startsWith("http") && !imagePath.startsWith("/")) {
                    imagePath = ImageUrlProvider.getBaseUrl() + gridCell.code
                }
                ImageRequests.with(holder.itemView.context)
                    .load(imagePath)
                    .centerCrop()
                    .into(holder.image)
                holder.label.visibility = GONE
            } else {
                // Image not available.
                // Show label.
                holder.label.visibility = VISIBLE
                // Clearing the drawable stops a reused holder from still showing an image loaded
                // for another cell. The icon background then comes from the cell's iconRes.
                holder.image.setImageDrawable(null)
                holder.image.setBackgroundResource(AppUtils.getIconResource(gridCell.iconRes))
                if (!StringUtils.isEmpty(gridCell.name)) {
                    // Shows at most the first two characters of the name: "Tea" becomes "Te" and
                    // "A" stays "A".
                    holder.label.text =
                        gridCell.name.substring(0, Math.min(2, gridCell.name.length))
                } else {
                    holder.label.text = ""
                }
            }

            // Product items are always enabled, so applyState shows them at full opacity.
            gridCell.enabled = true
        } else if (gridCell.objectType === GridLayoutObjectType.GRID_DISCOUNT && gridCell.discount != null) {
            holder.pageName.visibility = GONE
            holder.menuItemContainer.visibility = VISIBLE
            holder.emptyCell.visibility = GONE

            // Set item name
            holder.name.text = gridCell.name
            holder.name.visibility = VISIBLE
            holder.name.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.oc_white_90
                )
            )
            holder.name.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.oc_text_dark
                )
            )
            // Removes the text shadow that the item branch may have set on this reused holder.
            holder.name.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
            holder.name.gravity = Gravity.CENTER
            holder.label.visibility = GONE
            holder.discountLabel.visibility = VISIBLE

            holder.image.setImageDrawable(null)
            holder.image.setBackgroundResource(AppUtils.getIconResource(0))
            // The discount icon is drawn above the value text.
            holder.discountText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                R.drawable.icon_lib_discounts,
                0,
                0
            )
            // A zero or negative amount shows only the unit, e.g. amount 0 with a fixed discount
            // shows the currency symbol alone. Any other discount type leaves the text from the
            // holder's previous bind.
            when (gridCell.discount.discountType) {
                DiscountType.DISCOUNT_FIXED_VALUE -> {
                    if (gridCell.amount <= BigDecimal.ZERO) {
                        holder.discountText.text = MoneyFormatter.currencySymbol
                    } else {
                        holder.discountText.text =
                            MoneyFormatter.formatMoneyWithSymbol(gridCell.amount)
                    }
                }
                DiscountType.DISCOUNT_PERCENTAGE -> {
                    if (gridCell.amount <= BigDecimal.ZERO) {
                        holder.discountText.text = "%"
                    } else {
                        holder.discountText.text = MoneyFormatter.formatPercent(
                            holder.itemView.context,
                            gridCell.amount
                        )
                    }
                }
                else->{}
            }

            // Set discount enabled state
            gridCell.enabled = !discountIds.contains(gridCell.discount.clientId)
        } else if (gridCell.objectType === GridLayoutObjectType.GRID_EXTRA_FEE && gridCell.surcharge != null) {
            holder.pageName.visibility = GONE
            holder.menuItemContainer.visibility = VISIBLE
            holder.emptyCell.visibility = GONE

            // Set item name
            holder.name.text = gridCell.name
            holder.name.visibility = VISIBLE
            holder.name.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.oc_white_90
                )
            )
            holder.name.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.oc_text_dark
                )
            )
            holder.name.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
            holder.name.gravity = Gravity.CENTER
            holder.label.visibility = GONE
            holder.discountLabel.visibility = VISIBLE

            // Set surcharge icon and value
            holder.image.setImageDrawable(null)
            holder.image.setBackgroundResource(AppUtils.getIconResource(0))
            // The surcharge icon takes the discount icon's place above the value text.
            holder.discountText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                R.drawable.icon_lib_surcharges,
                0,
                0
            )
            // Surcharge amounts are always formatted as percentages. An amount of zero or below
            // shows just "%".
            if (gridCell.amount <= BigDecimal.ZERO)
                holder.discountText.text = "%"
            else
                holder.discountText.text = MoneyFormatter.formatPercent(
                    holder.itemView.context,
                    gridCell.amount
                )

            // Set surcharge enabled state
            gridCell.enabled = !surchargeIds.contains(gridCell.surcharge.clientId)
        } else if (gridCell.objectType === GridLayoutObjectType.GRID_NA) {
            // The placeholder keeps the card visible but hides every content view, so only the
            // empty-cell view shows.
            holder.pageName.visibility = GONE
            holder.menuItemContainer.visibility = VISIBLE
            holder.emptyCell.visibility = VISIBLE
            holder.image.visibility = GONE
            holder.name.visibility = GONE
            holder.label.visibility = GONE
            holder.discountLabel.visibility = GONE
        } else if (gridCell.objectType === GridLayoutObjectType.GRID_PAGE_NAME) {
            // Only the card and the page name change here; the other child views keep their
            // earlier state inside the hidden card.
            holder.menuItemContainer.visibility = GONE
            holder.pageName.visibility = VISIBLE
            holder.pageName.text = gridCell.name
        }
        // The first argument enables the view. The second keeps full opacity for enabled cells,
        // page names and placeholders. A discount whose id is in discountIds gets false for both
        // and is drawn at 0.5 alpha.
        holder.applyState(
            gridCell.enabled,
            gridCell.enabled ||
                    gridCell.objectType === GridLayoutObjectType.GRID_PAGE_NAME ||
                    gridCell.objectType === GridLayoutObjectType.GRID_NA
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val itemViewMenu = inflateItemView(R.layout.om_item_menu, parent)
        return MenuViewHolder(itemViewMenu)
    }

    /**
     * Set equality compares contents, so passing new sets with the same ids does not trigger a
     * full redraw.
     */
    fun setFilterIds(discountIds: Set<String>, surchargeIds: Set<String>) {
        // A full notifyDataSetChanged is used because any visible discount or surcharge cell may
        // change its enabled state.
        if (discountIds != this.discountIds || surchargeIds != this.surchargeIds) {
            this.discountIds = discountIds
            this.surchargeIds = surchargeIds

            notifyDataSetChanged()
        }
    }
    /**
     * Stores the set without notifying; visible cells change only on their next bind.
     */
    fun setDiscountIds(discountIds: Set<String>) {
        this.discountIds = discountIds
    }

    fun setShowBadge(showBadge: Boolean) {
        this.showBadge = showBadge
    }

    /**
     * Like setDiscountIds, this takes effect only when cells are bound again.
     */
    fun setSurchargeIds(surchargeIds: Set<String>) {
        this.surchargeIds = surchargeIds
    }

    open class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val menuItemContainer: CardView = itemView.findViewById(R.id.menu_item_container)
        val emptyCell: View = itemView.findViewById(R.id.oc_cell_empty)
        val image: ImageView = itemView.findViewById(R.id.oc_cell_image)
        val name: TextView = itemView.findViewById(R.id.oc_cell_name)
        val label: TextView = itemView.findViewById(R.id.oc_cell_label_item)
        val discountText: TextView = itemView.findViewById(R.id.oc_cell_text_discount)
        val discountLabel: View = itemView.findViewById(R.id.oc_cell_lable_discount)
        val pageName: OcTextView = itemView.findViewById(R.id.oc_page_name)
        val notificationIcon: ImageView = itemView.findViewById(R.id.oc_cell_notification_icon)
        /**
         * isEnable sets itemView.isEnabled, while isClickable only sets the alpha to 1 or 0.5. A
         * view can therefore be disabled yet fully opaque, as page names and placeholders are when
         * their enabled flag is false.
         */
        fun applyState(isEnable: Boolean, isClickable: Boolean) {
            itemView.isEnabled = isEnable
            itemView.alpha = if (isClickable) 1f else 0.5f
        }
    }
}
