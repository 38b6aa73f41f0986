/*
 * Renders a list of MenuItem2 entries as category rows or as detail rows for items, discounts and
 * surcharges. getItemViewType picks the row kind from which of options, style or callback is
 * non-null, onCreateViewHolder inflates the matching layout, and onBindViewHolder sends each row
 * to the bind method for that field. Discount and surcharge rows are disabled when their clientId
 * is in the applied id sets, which setAppliedIds replaces. Item rows show either a picture or
 * initials on a tile colour, a price summary, and an optional stock warning icon.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.library

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ImageUrlProvider
import app.discount.model.Discount
import image.ImageRequests
import app.item.model.Item
import app.menu.MenuItem2
import stock.StockCalculator as StockStatusCalculator
import app.util.AppUtils
import app.util.MoneyFormatter
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus
import com.ocha.mobile.vn.R
import extrafee.model.ModifierAttribute as Surcharge
import java.util.Locale

class LibraryAdapter : OcRecyclerViewAdapterBase<MenuItem2, RecyclerView.ViewHolder>() {

    /**
     * Read only while binding, so a change shows on rows as they are next bound.
     */
    var showStockWarning = false
    var highlightEnabled = false

    private fun bindDiscount(discount: Discount, holder: ItemAndDiscountAndSurchargeViewHolder) {
        holder.titleText?.text = discount.name
        holder.indexText?.visibility = View.GONE
        holder.image?.visibility = View.VISIBLE
        holder.image?.setBackgroundResource(AppUtils.getIconResource(0))
        holder.image?.setImageResource(R.drawable.icon_lib_discounts)

        if (discount.discountType == DiscountType.DISCOUNT_PERCENTAGE) {
            val percent = discount.value
            holder.subtitleText?.text = MoneyFormatter.formatPercent(holder.itemView.context, percent)
        } else if (discount.discountType == DiscountType.DISCOUNT_FIXED_VALUE ||
            discount.discountType == DiscountType.DISCOUNT_NA
        ) {
            val amount = discount.value
            holder.subtitleText?.text = MoneyFormatter.formatAmount(holder.itemView.context, amount)
        }
        // A discount whose clientId is already in discountIds is shown disabled at half opacity.
        holder.setItemEnabled(!discountIds.contains(discount.clientId))
        // Clears any stock warning icon left on the subtitle by a recycled item row.
        holder.subtitleText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    private fun bindItem(item: Item, holder: ItemAndDiscountAndSurchargeViewHolder) {
        // These items get the oc_label_imported string appended to the name in parentheses.
        if (item.supportsDeliveryNow()) {
            holder.titleText?.text = item.name + "(" + holder.titleText?.context!!.getString(
                R.string.oc_label_imported
            ) + ")"
        } else {
            holder.titleText?.text = item.name
        }

        // The initials are the first two characters in upper case, so "latte" gives "LA"; min
        // keeps a one-letter name in bounds.
        holder.indexText?.text = item.name.substring(0, Math.min(2, item.name.length)).uppercase(Locale.getDefault())

        // Items are always enabled, which undoes a disabled state left over from a discount or
        // surcharge row.
        holder.setItemEnabled(true)
        holder.image?.visibility = View.VISIBLE
        val imageData = item.tile?.imageData
        // With no image path, the initials are shown over the tile colour, using 0 when the tile
        // has no colour.
        if (imageData == null || TextUtils.isEmpty(imageData.path)) {
            holder.indexText?.visibility = View.VISIBLE
            // Clearing the drawable stops a recycled row from showing the previous item's picture.
            holder.image?.setImageDrawable(null)
            holder.image?.setBackgroundColor(
                AppUtils.getResourceIntAt(
                    holder.itemView.context,
                    item.tile?.color ?: 0
                )
            )
        } else {
            // A transparent background keeps a previous tile colour from showing around the loaded
            // picture.
            holder.image?.setBackgroundColor(Color.TRANSPARENT)
            var path = imageData.path
            // relative paths are resolved against the image base url
            if (!path.startsWith("http")) {
                // Paths starting with "/" are loaded unchanged, while "img/a.png" becomes the base
                // URL followed by "img/a.png".
                if (!path.startsWith("/")) {
                    path = ImageUrlProvider.getBaseUrl() + path

                }
            }
            ImageRequests.with(holder.itemView.context).load(path).centerCrop().into(holder.image!!)
            holder.indexText?.visibility = View.GONE
        }

        //设置价格
        if (item.countActivePrices() > 0) {
            // Three active prices show the plural label with 3. Exactly one shows its formatted
            // amount unless it is missing or variable. None shows the variable label.
            if (item.countActivePrices() > 1) {
                holder.subtitleText?.text = holder.itemView.resources.getString(
                    R.string.oc_label_x_prices_plural, item
                        .countActivePrices()
                )

            } else {
                val price = item.findActivePrice()
                if (price != null && price.priceType != ItemPriceType.ITEM_PRICE_VARIABLE.id) {
                    holder.subtitleText?.text = MoneyFormatter.formatMoney(price.price, false)
                } else {
                    holder.subtitleText?.setText(R.string.oc_label_variable)
                }
            }
        } else {
            holder.subtitleText?.setText(R.string.oc_label_variable)
        }
        // The end drawable is the warning icon only when showStockWarning is set and the status is
        // not ENOUGH; 0 clears it.
        holder.subtitleText?.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (StockStatusCalculator
                    .getStockStatus(item, null) != StockStatus.ENOUGH && showStockWarning
            ) {
                R.drawable.oc_ele_ic_notification
            } else {
                0
            },
            0
        )
    }

    /**
     * The value is always formatted as a percentage, and the row is disabled when its clientId is
     * in surchargeIds.
     */
    private fun bindSurcharge(
        surcharge: Surcharge,
        holder: ItemAndDiscountAndSurchargeViewHolder
    ) {
        holder.titleText?.text = surcharge.name
        holder.indexText?.visibility = View.GONE
        holder.image?.visibility = View.VISIBLE
        holder.image?.setBackgroundResource(AppUtils.getIconResource(0))
        holder.image?.setImageResource(R.drawable.icon_lib_surcharges)

        holder.subtitleText?.text =
            MoneyFormatter.formatPercent(holder.itemView.context, surcharge.value)

        holder.setItemEnabled(!surchargeIds.contains(surcharge.clientId))
        holder.subtitleText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Defaults are reset first because a recycled row may have been the columns-0 entry. That
     * entry gets the add icon, the regular font and no arrow.
     */
    private fun bindCategory(holder: CategoryViewHolder, item: MenuItem2) {
        holder.titleText.typeface =
            ResourcesCompat.getFont(holder.titleText.context, R.font.roboto_medium)
        holder.image.visibility = View.GONE
        holder.arrowImage.visibility = View.VISIBLE
        holder.titleText.text = item.title
        when (item.columns) {
            0 -> {
                holder.image.visibility = View.VISIBLE
                holder.arrowImage.visibility = View.GONE
                holder.titleText.typeface =
                    ResourcesCompat.getFont(holder.titleText.context, R.font.roboto_regular)
                holder.image.setBackgroundResource(AppUtils.getIconResource(0))
                holder.image.setImageResource(R.drawable.icon_lib_add_custom)
            }
        }
    }

    /**
     * Client ids of applied discounts and surcharges; replace them through setAppliedIds so the
     * rows are rebound.
     */
    var discountIds: Set<String> = HashSet()
    var surchargeIds: Set<String> = HashSet()

    fun setAppliedIds(discountIds: Set<String>, surchargeIds: Set<String>) {
        // Set equality skips the full rebind when equal sets are passed again.
        if (discountIds != this.discountIds || surchargeIds != this.surchargeIds) {
            this.discountIds = discountIds
            this.surchargeIds = surchargeIds
            notifyDataSetChanged()
        }
    }

    /**
     * The order decides ties: an entry with both options and style is an item (1). Only entries
     * with none of the three fields are categories (0).
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position].options != null -> 1
            items[position].style != null -> 2
            items[position].callback != null -> 3
            else -> 0
        }
    }

    /**
     * Types 1 to 3 share one holder class, so the fields are checked again here, and each bind
     * needs a non-null clientId. The casts depend on onCreateViewHolder making a
     * CategoryViewHolder only for type 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder.itemViewType == 0) {
            bindCategory(holder as CategoryViewHolder, items[position])
        } else {
            val item = getItem(position)
            if (item.options?.clientId != null) {
                bindItem(item.options!!, holder as ItemAndDiscountAndSurchargeViewHolder)
            } else if (item.style?.clientId != null) {
                bindDiscount(item.style!!, holder as ItemAndDiscountAndSurchargeViewHolder)
            } else if (item.callback?.clientId != null) {
                bindSurcharge(item.callback!!, holder as ItemAndDiscountAndSurchargeViewHolder)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 0 uses the library layout, and every other type shares the detail layout.
        return if (viewType == 0) CategoryViewHolder(inflateItemView(R.layout.ocha_item_library, parent))
        else ItemAndDiscountAndSurchargeViewHolder(
            inflateItemView(
                R.layout.ocha_item_detail, parent
            )
        )
    }

    companion object
}
