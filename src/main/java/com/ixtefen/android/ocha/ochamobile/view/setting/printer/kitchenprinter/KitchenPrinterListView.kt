/*
 * Renders a kitchen-printer settings panel with a Bluetooth switch, a mode row and a vertical list
 * of printer rows built from BluetoothDetails. addPrinterItem inflates a row, gives it the stored
 * click listener and binds it. Binding keeps the BluetoothDetails in the row's tag.
 * setConnectedPrinter and setDisconnectPrinter later find rows by reading that tag back and
 * comparing addresses.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import bluetooth.BluetoothDetails
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView
import com.ocha.mobile.vn.R

open class KitchenPrinterListView(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {

    /**
     * Reading any of these lateinit views before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPrinterContainer: LinearLayout

    lateinit var mSwitchBluetooth: SwitchCompat

    lateinit var mLayoutBluetoothEnable: LinearLayout

    lateinit var mTxtMode: OcTitleContentRowView

    /**
     * Each row captures this listener when it is created, so setListItemClickListener must run
     * before addPrinterItem. Rows already added keep the listener they were given, which may be
     * null.
     */
    private var itemClickListener: OnClickListener? = null

    fun reset() = Unit

    fun setPrinterMode(text: String) {
        mTxtMode.setContent(text)
    }

    fun setLayoutBluetoothEnableVisible(visible: Boolean) {
        mLayoutBluetoothEnable.visibility = if (visible) VISIBLE else GONE
    }

    fun setPrinterContainerVisible(visible: Boolean) {
        mPrinterContainer.visibility = if (visible) VISIBLE else GONE
    }

    fun addPrinterItem(item: BluetoothDetails) {
        val itemView: View = createPrinterItemView(item)
        mPrinterContainer.addView(itemView)
    }

    fun setSwitchCheckListener(listener: CompoundButton.OnCheckedChangeListener) {
        mSwitchBluetooth.setOnCheckedChangeListener(listener)
    }

    fun setBluetoothSwitchChecked(isChecked: Boolean) {
        mSwitchBluetooth.isChecked = isChecked
    }

    fun setListItemClickListener(onClickListener: OnClickListener) {
        itemClickListener = onClickListener
    }

    /**
     * Rebinds the row whose tagged address equals the argument and redraws it from its own stored
     * isConnected flag, rather than forcing a connected look. Every other row, including one with
     * no tag, gets the disconnected styling. A null argument matches only a row whose address is
     * also null.
     */
    fun setConnectedPrinter(connectedPrinterAddress: String?) {
        for (index in 0 until mPrinterContainer.childCount) {
            val view = mPrinterContainer.getChildAt(index)
            val details = view?.tag as BluetoothDetails?
            if (details != null && connectedPrinterAddress == details.address) {
                bindPrinterItem(view, details)
            } else {
                setViewPrinterDisconnected(view)
            }
        }
    }

    /**
     * Rebinds only the first row with a matching address, then stops; other rows are left as they
     * are. The redraw uses the row's stored isConnected flag, so the row looks disconnected only
     * if that flag is false.
     */
    fun setDisconnectPrinter(disconnectedPrinterAddress: String?) {
        for (index in 0 until mPrinterContainer.childCount) {
            val view = mPrinterContainer.getChildAt(index)

            val details = view?.tag as BluetoothDetails?
            if (details != null && (disconnectedPrinterAddress == details.address)) {
                bindPrinterItem(view, details)
                break
            }
        }
    }

    /**
     * Makes the same three changes as the not-connected branch of bindPrinterItem (dark text,
     * hidden status, disconnected icon) but leaves the name and the tag untouched.
     */
    private fun setViewPrinterDisconnected(itemView: View) {
        val textDeviceName = itemView.findViewById<OcTextView>(R.id.oc_text_device_name)
        textDeviceName.setTextColor(ContextCompat.getColor(textDeviceName.context, R.color.oc_text_dark))
        itemView.findViewById<View>(R.id.oc_text_device_status).visibility = GONE
        textDeviceName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_ic_printer_disconnected, 0, 0, 0)
    }

    private fun createPrinterItemView(data: BluetoothDetails): View {
        // Inflated with this view as parent but not attached; addPrinterItem then adds it to
        // mPrinterContainer.
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.ocha_item_bluetooth_device, this, false)
        itemView.setOnClickListener(itemClickListener)
        bindPrinterItem(itemView, data)
        return itemView
    }

    private fun bindPrinterItem(itemView: View, data: BluetoothDetails) {
        var deviceName: String? = data.name
        // TextUtils.isEmpty is true for both null and an empty string, so a device with no name
        // shows its address instead.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = data.address
        }

        val deviceNameView = itemView.findViewById<OcTextView>(R.id.oc_text_device_name)
        deviceNameView.text = deviceName
        if (data.isConnected) {
            deviceNameView.setTextColor(ContextCompat.getColor(deviceNameView.context, R.color.oc_green))
            itemView.findViewById<View>(R.id.oc_text_device_status).visibility = VISIBLE
            deviceNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_ic_printer_connected, 0, 0, 0)
        } else {
            deviceNameView.setTextColor(ContextCompat.getColor(deviceNameView.context, R.color.oc_text_dark))
            itemView.findViewById<View>(R.id.oc_text_device_status).visibility = GONE
            deviceNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_ic_printer_disconnected, 0, 0, 0)
        }
        // Setting the tag is what lets setConnectedPrinter and setDisconnectPrinter find this row
        // by address later.
        itemView.tag = data
    }
}
