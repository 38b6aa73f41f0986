/*
 * A RecyclerView adapter that draws one row per table, coloured by a state computed on each bind.
 * The state comes from the cart map, the staging cart, the tableState mode and the two show flags.
 * setTables sets the mode, the flags and the rows. setCartMap and setStagingCart replace their
 * data and redraw every row. Each bind resets the row, starts from STATE_DISABLED and lets
 * resolveState pick the final state, which then sets the enabled, selected and colour attributes.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.ochamobile.view.helper.TableUtils
import com.ixtefen.android.ocha.ochamobile.view.helper.TableUtils.TableState
import com.ixtefen.android.ocha.ochamobile.view.helper.TableUtils.TableState.STATE_EMPTY
import com.ixtefen.android.ocha.ochamobile.view.helper.TableUtils.TableState.STATE_OCCUPIED
import com.ocha.mobile.vn.R
import table.Table
import java.util.HashMap

open class TableAdapter : OcRecyclerViewAdapterBase<Table, TableAdapter.TableNameViewHolder>() {

    /**
     * The mode picks the branch in resolveState when showOccupiedTables is false. Mode 2 is also
     * checked in the occupied branch.
     */
    private var tableState: Byte =0
    private var stagingCart: StagingCart? = null
    private var showEmptyTables = false
    /**
     * In the occupied branch, keys are looked up by table clientId. In the other branch they are
     * looked up by table name.
     */
    private var cartMap: HashMap<String, List<Cart>> = HashMap()
    private var showOccupiedTables = true

    override fun onBindViewHolder(holder: TableNameViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val table = getItem(position)
        var state: TableState
        holder.mTitle.text = table.name
        // Holders are reused, so enabled, selected and badge visibility are reset on every bind
        // before the state is applied.
        holder.mTitle.isEnabled = true
        holder.mTitle.isSelected = false
        holder.amountView.isEnabled = true
        holder.itemView.isEnabled = true
        holder.amountView.visibility = View.GONE
        // The starting state, returned unchanged when no branch replaces it, for example for a
        // mode outside 0 to 3.
        state = TableState.STATE_DISABLED

        state = resolveState(holder, table, state)
        if (state == TableState.STATE_DISABLED) {
            holder.itemView.isEnabled = false
            holder.mTitle.isEnabled = false
            holder.amountView.isEnabled = false
        } else if (state == TableState.STATE_OCCUPIED) {
            holder.mTitle.isSelected = true
        }
        holder.mTitle.setTextColor(TableUtils.getStateColor(state, holder.mTitle.context))
    }

    /**
     * An absent key, a null key or an empty list all give false.
     */
    private fun hasCarts(key: String?): Boolean {
        return cartMap[key]?.isNotEmpty() ?: false
    }

    private fun resolveState(
        holder: TableNameViewHolder,
        table: Table,
        state: TableState
    ): TableState {
        var state1 = state
        if (showOccupiedTables) {
            // A table with carts becomes OCCUPIED unless it is the staging cart's own table, which
            // keeps the passed-in state.
            if (cartMap.containsKey(table.clientId) && hasCarts(table.clientId)) {
                state1 = when {
                    null == stagingCart -> STATE_OCCUPIED
                    null == stagingCart?.tableInfo -> STATE_OCCUPIED
                    table.clientId == stagingCart!!.tableInfo?.tableClientId -> state
                    else -> STATE_OCCUPIED
                }
                // The badge shows only for more than one cart. Three carts show "3", and one cart
                // shows no badge.
                val amount = cartMap[table.clientId]!!.size
                if (amount > 1) {
                    holder.amountView.visibility = View.VISIBLE
                    holder.amountView.text = amount.toString()
                }
            } else if (tableState.toInt() == 2 &&
                stagingCart?.isTakeAway == false &&
                stagingCart?.stagingTable != null &&
                table.clientId == stagingCart?.stagingTable?.tableClientId
            ) {
                // In mode 2, a dine-in staging cart's own table keeps the passed-in state even
                // with no carts.
                state1 = state
            } else {
                // A table without carts becomes EMPTY only when empty tables are not shown.
                // Otherwise it stays at the passed-in state.
                if (!showEmptyTables) {
                    state1 = STATE_EMPTY
                }
            }
        } else {
            when (tableState.toInt()) {
                2 ->
                    state1 = if (stagingCart?.isTakeAway == false) {
                        // Mode 2 keeps the passed-in state only for the table whose name matches
                        // the dine-in staging table. A missing cart or table, or a take-away cart,
                        // gives EMPTY.
                        stagingCart?.let { cart ->
                            cart.stagingTable?.let { stagingTable ->
                                if (table.name == stagingTable.tableName) {
                                    state
                                } else {
                                    STATE_EMPTY
                                }
                            } ?: STATE_EMPTY
                        } ?: STATE_EMPTY
                    } else {
                        STATE_EMPTY
                    }
                // Mode 1 keeps the passed-in state for tables with carts and marks the rest EMPTY.
                1 ->
                    state1 = if (hasCarts(table.name)) state else STATE_EMPTY
                3 ->
                    state1 = if (hasCarts(table.name)) STATE_OCCUPIED else STATE_EMPTY
                // Mode 0 is the reverse of mode 1's empty case: tables with carts are OCCUPIED and
                // the rest keep the passed-in state.
                0 -> state1 =
                    if (hasCarts(table.name)) STATE_OCCUPIED else state
            }
        }
        return state1
    }


    /**
     * Entries are copied into the adapter's own map, so later changes to the caller's map are not
     * seen.
     */
    fun setCartMap(cartMap: HashMap<String, List<Cart>>) {
        this.cartMap.clear()
        this.cartMap.putAll(cartMap)
        notifyDataSetChanged()
    }

    fun setStagingCart(stagingCart: StagingCart) {
        this.stagingCart = stagingCart
        this.notifyDataSetChanged()
    }

    fun setTables(
        tables: List<Table>,
        tableState: Byte,
        showEmptyTables: Boolean,
        showOccupiedTables: Boolean
    ) {
        this.tableState = tableState
        this.showOccupiedTables = showOccupiedTables
        this.showEmptyTables = showEmptyTables
        setItems(tables)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableNameViewHolder {
        return TableNameViewHolder(inflateItemView(R.layout.om_item_table, parent))
    }

    inner class TableNameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The casts throw if either view in om_item_table is not an OcTextView.
         */
        val mTitle = itemView.findViewById<View>(R.id.oc_text_table_name) as OcTextView
        val amountView = itemView.findViewById<View>(R.id.oc_text_bill_amount) as OcTextView

    }

}
