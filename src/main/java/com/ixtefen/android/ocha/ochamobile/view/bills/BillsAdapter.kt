/*
 * Shows a list of carts as bill rows and picks each row's label, colour tag and customer count
 * from its dine type. Each row also shows how long ago the cart's clientTime was: over a day it
 * shows a fixed day count, otherwise a per-minute timer. The timer's subscriptions live in the
 * row's view holder and are cleared when the row leaves the window. setShowTime turns the time
 * column on or off and rebinds every row.
 */
package com.ixtefen.android.ocha.ochamobile.view.bills

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ocha.mobile.vn.R
import java.util.concurrent.TimeUnit
import rx.Observable
import app.scheduler.AppSchedulers
import rx.subscriptions.CompositeSubscription
import app.order2.TimeUtils
import app.util.AppUtils
import util.ElapsedTimeFormatter
import app.util.MoneyFormatter

/**
 * The item type is Cart and the row holder is BillRowViewHolder; setShowTime controls whether the
 * time column is shown.
 */
class BillsAdapter : OcRecyclerViewAdapterBase<Cart, BillsAdapter.BillRowViewHolder>() {
    private var showTime = true

    /**
     * Each tick ignores the tick count and recomputes the text from the fixed start time, so no
     * drift builds up between ticks.
     */
    private fun updateTimeText(billRowViewHolder: BillRowViewHolder, time: Long, unused: Long?) {
        billRowViewHolder.timeText.text = ElapsedTimeFormatter.formatElapsed(billRowViewHolder.itemView.context, time)
    }

    /**
     * Writes the elapsed text once, then adds a repeating 60-second interval to the row's
     * disposables, observed on the main thread.
     */
    private fun startCountdown(time: Long, billRowViewHolder: BillRowViewHolder) {
        // Seconds into the current minute, so the first refresh lands on the next full minute
        var checkTime = TimeUtils.currentTimeSeconds() - time
        // Removing whole hours and then whole minutes leaves elapsed mod 60 for non-negative
        // input. For example, 3725 s becomes 125 s, then 5 s, so the first tick comes after 55 s.
        // If clientTime is ahead of now, the value stays negative and the first delay is longer
        // than 60 s.
        if (checkTime >= 3600) checkTime -= checkTime / 3600 * 3600
        if (checkTime >= 60) checkTime -= checkTime / 60 * 60
        billRowViewHolder.timeText.text = ElapsedTimeFormatter.formatElapsed(billRowViewHolder.itemView.context, time)
        // onBackpressureDrop drops ticks the main thread cannot keep up with. The subscription
        // stays active until clearDisposables runs.
        billRowViewHolder.disposables.add(Observable.interval(60 - checkTime, 60, TimeUnit.SECONDS).onBackpressureDrop().observeOn(AppSchedulers.mainThread()).subscribe { updateTimeText(billRowViewHolder, time, it) })
    }

    override fun onBindViewHolder(billRowViewHolder: BillRowViewHolder, i: Int) {
        super.onBindViewHolder(billRowViewHolder, i)
        val item = getItem(i)
        // Every field of the row is set on each bind, because recycled holders keep the values
        // from their previous cart.
        billRowViewHolder.amountText.text = MoneyFormatter.formatMoneyWithSymbol(item.totalPrice)
        // Dine-in rows are labelled by area and table if a table is linked, or by table number if
        // it is nonzero. Otherwise the label is blank.
        if (item.dineType == DineType.DINE_IN.id) {
            billRowViewHolder.nameText.text = if (item.hasTable()) {
                val table = item.findTable()
                // If findTable returns null, both format arguments become empty strings.
                billRowViewHolder.nameText.context.getString(R.string.oc_label_table_name_w_area_x, if (table != null) table.areaName else "", if (table != null) table.tableName else "")
            } else if (item.tableNumber != 0) {
                billRowViewHolder.nameText.context.getString(R.string.oc_label_table_x, item.tableNumber)
            } else {
                ""
            }
            billRowViewHolder.lineView.setBackgroundResource(R.color.om_bullet_orange_alpha)
            billRowViewHolder.tagImage.setImageResource(R.drawable.ele_ic_dine_in_tag)
            billRowViewHolder.customersText.text = item.customerCount.toString()
        } else {
            // Carts that are not dine-in show the formatted order number with the cart name in
            // brackets, and "--" for customers.
            billRowViewHolder.nameText.text = String.format("%s (%s)", AppUtils.formatOrderNumber(billRowViewHolder.itemView.context, item.orderNumber(), true), item.name)
            billRowViewHolder.lineView.setBackgroundResource(R.color.om_bullet_blue_alpha)
            billRowViewHolder.tagImage.setImageResource(R.drawable.ele_ic_take_away_tag)
            billRowViewHolder.customersText.text = "--"
        }
        // Carts with an issuedTime greater than zero get the issued icon at the end of the name;
        // passing 0 removes any icon left from an earlier bind.
        billRowViewHolder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (item.issuedTime() > 0L) R.drawable.bills_ic_issued else 0, 0)
        if (showTime) {
            billRowViewHolder.timeText.visibility = View.VISIBLE
            val currentTime = TimeUtils.currentTimeSeconds()
            val clientTime = item.clientTime
            val diff = currentTime - clientTime
            // Only differences strictly above 86400 s show days, and the count is rounded down.
            // For example, 90000 s gives 1 (singular) and 200000 s gives 2 (plural). Exactly 86400
            // s falls through to the timer.
            if (diff > 86400) {
                val currentDay = (diff / 86400).toInt()
                if (currentDay == 1) {
                    billRowViewHolder.timeText.text = billRowViewHolder.timeText.context.getString(R.string.oc_label_x_day_singular, 1)
                } else {
                    billRowViewHolder.timeText.text = billRowViewHolder.timeText.context.getString(R.string.oc_label_x_day_plural, currentDay)
                }
            } else {
                startCountdown(clientTime, billRowViewHolder)
            }
        } else {
            billRowViewHolder.timeText.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BillRowViewHolder {
        return BillRowViewHolder(inflateItemView(R.layout.om_item_bill_row, viewGroup))
    }

    /**
     * Clearing here stops the row's interval subscriptions once its view is off screen.
     */
    override fun onViewDetachedFromWindow(billRowViewHolder: BillRowViewHolder) {
        super.onViewDetachedFromWindow(billRowViewHolder)
        billRowViewHolder.clearDisposables()
    }

    fun setShowTime(showTime: Boolean) {
        this.showTime = showTime
        // Rebinds all rows so that time visibility and timers follow the new flag.
        notifyDataSetChanged()
    }

    inner class BillRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val amountText: OcTextView
        val customersText: OcTextView
        /**
         * Each holder has its own subscription set, so each timer is tied to the view it updates.
         */
        val disposables: CompositeSubscription
        val lineView: View
        val nameText: OcTextView
        val tagImage: ImageView
        val timeText: OcTextView

        fun clearDisposables() {
            disposables.clear()
        }

        init {
            disposables = CompositeSubscription()
            lineView = view.findViewById(R.id.oc_line_view)
            tagImage = itemView.findViewById(R.id.oc_image_tag)
            nameText = itemView.findViewById(R.id.oc_text_name)
            amountText = itemView.findViewById(R.id.oc_text_amount)
            customersText = itemView.findViewById(R.id.oc_text_no_of_customers)
            timeText = itemView.findViewById(R.id.oc_text_time)
        }
    }
}
