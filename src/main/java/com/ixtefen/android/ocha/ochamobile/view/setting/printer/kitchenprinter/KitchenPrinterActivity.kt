/*
 * Lets a user set up a kitchen printer in one of two ways: by typing an IP address and port on the
 * first tab, or by picking a discovered or paired Bluetooth device on the second tab. A third tab
 * appears only when isUsbSupported is set. User actions go to KitchenPrinterPresenter, which
 * answers through the KitchenPrinterView callbacks such as showPrinterDetail, showPrinter,
 * showBluetoothResult and showConnectError. The current Printer is held in printer, and its
 * printerState status decides whether each button connects or disconnects. Bluetooth listing needs
 * location and Bluetooth permissions first, then merges broadcast discovery results with paired
 * devices, deduplicated by address.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.RequiresPermission
import app.core.DeviceInfo
import log.Logger2
import navigation.Navigator
import app.order2.TimeUtils
import app.printing.MoveTableDialog
import app.printing.ToastUtil
import app.util.AppUtils
import util.IpAddressInputFilter
import util.PortInputFilter
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import connection.PrinterConnectionInfo
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.common.OcListPickerActivity_
import com.ixtefen.android.ocha.ochamobile.view.helper.PermissionUtils
import bluetooth.BluetoothDetails
import com.google.android.material.tabs.TabLayout
import com.ocha.mobile.vn.R
import com.dalveren.xlog.MLog
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.InstanceState
import org.androidannotations.annotations.ViewById
import permission.RolePermissionManager
import java.util.Locale

/**
 * Kitchen printer settings: connects a kitchen printer over Wi-Fi/LAN, Bluetooth or USB.
 */
@EActivity(R.layout.common_layout_tabbar_container)
open class KitchenPrinterActivity : BaseActivity<KitchenPrinterPresenter?>(), KitchenPrinterView {
    @ViewById(R.id.layoutWifi)
    lateinit var mLayoutWifi: View

    @ViewById(R.id.layoutBluetooth)
    lateinit var mLayoutBluetooth: KitchenPrinterListView

    @ViewById(R.id.layoutUsb)
    lateinit var mLayoutUSB: KitchenPrinterListView

    @ViewById(R.id.tabLayout)
    lateinit var mTabLayout: TabLayout

    @ViewById(R.id.btnBluetoothDelete)
    lateinit var mBtnBluetoothDelete: OcTextView

    @ViewById(R.id.btnBluetoothConnect)
    lateinit var mBtnBluetoothConnect: OcTextView

    @ViewById(R.id.rowPrintOption)
    lateinit var mRowPrintOption: OcTitleContentRowView
    /**
     * Null until showPrinterDetail receives a printer or savePrinter creates one; most handlers
     * branch on whether it is set.
     */
    private var printer: Printer? = null
    /**
     * Written only by setUsbVisible and read back by getBluetoothEnable; true while the loading
     * indicator is shown.
     */
    private var isConnecting = false
    /**
     * Set from showUsbSupport; onDeleteClick refuses to delete unless this is true or status is 1.
     */
    private var canDelete = false
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * The entry that showBluetoothResult last marked connected, kept so its flag can be cleared
     * when a different device connects.
     */
    private var bluetoothDetails: BluetoothDetails? = null
    /**
     * Addresses already put into the Bluetooth list, whether from discovery or from paired
     * devices. Entries are only ever added, so each address appears at most once for the life of
     * this activity.
     */
    private val foundAddresses = HashSet<String?>()

    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothDevice.ACTION_FOUND == action) {
                val bluetoothDevice =
                    intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
                        ?: return
                // Paired devices are skipped here because showBluetoothLayout lists them from
                // bondedDevices; repeats and names without a printer keyword are dropped too.
                if (bluetoothDevice.bondState == BluetoothDevice.BOND_BONDED
                    || foundAddresses.contains(bluetoothDevice.address)
                    || !isKnownPrinterName(bluetoothDevice.name)
                ) {
                    return
                }

                val detail = BluetoothDetails()
                detail.name = bluetoothDevice.name
                detail.address = bluetoothDevice.address
                // Marks the row connected when it is the saved printer and that printer is
                // currently connected.
                if (isPrinterConnected(bluetoothDevice.address)) {
                    detail.setConnected(true)
                }
                mLayoutBluetooth.addPrinterItem(detail)
                foundAddresses.add(bluetoothDevice.address)
            }
        }
    }

    /**
     * Returns true below Android 12 without checking anything. On 12 and up, a missing permission
     * triggers a request and returns false; the grant then reaches onPermissionsGranted, which
     * registers the receiver.
     */
    private fun checkBluetoothConnectPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionUtils.hasPermission(this, PermissionUtils.Permissions.BLUETOOTH_CONNECT)) {
                PermissionUtils.requestPermission(
                    this,
                    PermissionUtils.Permissions.BLUETOOTH_CONNECT
                )
                return false
            }
        }
        return true
    }

    /**
     * Matches the saved printer's ip against a Bluetooth address; showPrinter likewise passes
     * printer.ip to setConnectedPrinter. It needs all of: equal address, enabled, a non-null
     * printerState and the connected status.
     */
    private fun isPrinterConnected(address: String?): Boolean {
        val printer = this.printer ?: return false
        return ((printer.ip == address) &&
                printer.enabled &&
                printer.printerState != null &&
                (printer.printerState.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id))
    }

    /**
     * Case-insensitive substring test against printerKeywords. For example, "XP-58 Printer"
     * lowercases to "xp-58 printer", which contains "print", so it returns true. An empty or null
     * name returns false.
     */
    private fun isKnownPrinterName(name: String?): Boolean {
        if (TextUtils.isEmpty(name)) {
            return false
        }
        for (keyword in printerKeywords) {
            if (name!!.lowercase(Locale.getDefault()).contains(keyword)) {
                return true
            }
        }
        return false
    }

    /**
     * Runs once the annotated views are bound; without a lifecycle registry the user is sent to
     * login and nothing else is set up.
     */
    @AfterViews
    fun initView() {
        if (!hasLifecycleRegistry()) {
            Navigator.navigateToLogin(this)
            return
        }
        // Keys "1" to "3" are the stored printingOption values; getPrintOptionLabel requires
        // printingOption to be one of them, or its !! throws.
        mPrintOptionMap["1"] = getString(R.string.oc_label_all_item_in_one_note)
        mPrintOptionMap["2"] = getString(R.string.oc_label_group_by_items)
        mPrintOptionMap["3"] = getString(R.string.oc_label_one_item_per_note)
        // The presenter is created and injected before loadKitchenPrinters so its results can
        // reach this view.
        this.presenter = KitchenPrinterPresenter(this)
        getLifecycleRegistry()!!.injectKitchenPrinterView(presenter!!)
        mRowPort.setInputFilter(PortInputFilter())
        mRowIpAddress.setInputFilter(IpAddressInputFilter())

        // Both watchers re-evaluate the connect button on every edit of the IP or port row.
        mRowIpAddress.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateConnectButton()
            }
        })

        mRowPort.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateConnectButton()
            }
        })
        // A passed printerName means editing a saved printer, whose details arrive later through
        // showPrinterDetail. The second argument is true unless status is 1. With no name,
        // defaults are shown: 58MM, and the option label for printingOption "1".
        if (!TextUtils.isEmpty(printerName)) {
            presenter!!.loadKitchenPrinters(printerName!!, status == null || status != 1)
        } else {
            setPrinterModeText("58MM")
            mRowPrintOption.setVisibility(
                if (RolePermissionManager.hasPermission(UserAction.PRINTER_BY_ITEM_SETTING)) View.VISIBLE else View.GONE
            )
            mRowPrintOption.setContent(getPrintOptionLabel(printingOption))
        }

        // Tabs must exist before showWifiLayout and before anything calls getTabAt.
        setupTabs()
        showWifiLayout()

        // initBluetooth runs only once permissions are granted; otherwise the Bluetooth switch is
        // shown off.
        PermissionUtils.checkBluetoothPermissions(
            this,
            { this@KitchenPrinterActivity.initBluetooth() },
            { mLayoutBluetooth.setBluetoothSwitchChecked(false) }
        )

        setTitle(getString(R.string.oc_title_kitchen_printer))
    }

    /**
     * Handles the results of the two picker screens and of the system Bluetooth enable prompt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            KitchenPrinterActivity.Companion.REQUEST_CODE_MODE_SELECT -> {
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    val extras: Bundle? = data.getExtras()
                    if (extras!!.containsKey("SELECTED_OPTION")) {
                        val selectedIndex: Int = extras.getInt("SELECTED_OPTION", 0)
                        // Nothing changes when the picked index equals the current mode. For
                        // example, if isNotPreviewMode() is true and index 0 comes back, it
                        // returns; index 1 instead sets printMode to 2 and saves.
                        if (printer != null) {
                            val isPreviewMode: Boolean = printer!!.isNotPreviewMode()
                            if (isPreviewMode && selectedIndex == 0) {
                                return
                            }
                            if (!isPreviewMode && selectedIndex == 1) {
                                return
                            }
                        }
                        // 0 for 58mm, 1 for 80mm
                        printMode = if (selectedIndex == 0) 1 else 2
                        // The label follows Printer.isSupportedMode for the new printMode. A
                        // printer that exists is updated and saved right away; with no printer,
                        // only the fields and label change.
                        setPrinterModeText(if (Printer.isSupportedMode(printMode)) "58MM" else "80MM")
                        if (printer != null) {
                            printer!!.mode = printMode
                            // A visible delete button means a printer is shown, so the save keeps
                            // it connected; no success toast is requested.
                            savePrinter(mBtnDelete.getVisibility() == View.VISIBLE, false)
                        }
                    }
                }
            }

            // Runs whatever the result code is. Selecting tab 1 re-runs showBluetoothLayout
            // through the tab listener; when tab 1 is already selected it is called directly.
            KitchenPrinterActivity.Companion.REQUEST_CODE_BLUETOOTH_ENABLED -> {
                val bluetoothTab = mTabLayout.getTabAt(1)!!
                if (bluetoothTab.isSelected) showBluetoothLayout() else bluetoothTab.select()
            }

            // Maps the picked position back to a key through the same map the picker's labels came
            // from. The printer is saved only when its option actually changed.
            KitchenPrinterActivity.Companion.REQUEST_CODE_ITEM_PRINT_OPTION -> if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                val extras: Bundle? = data.getExtras()
                if (extras!!.containsKey("SELECTED_OPTION")) {
                    val selectedIndex: Int = extras.getInt("SELECTED_OPTION", 0)
                    printingOption = getPrintOptionKey(selectedIndex)
                    mRowPrintOption.setContent(getPrintOptionLabel(printingOption))
                    val printer: Printer? = this.printer
                    if (printer != null && printer.printingOption != printingOption) {
                        printer.printingOption = printingOption
                        savePrinter(mBtnDelete.getVisibility() == View.VISIBLE, false)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Stops any running discovery and drops the adapter reference before unregistering the
     * receiver.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        bluetoothAdapter?.cancelDiscovery()
        bluetoothAdapter = null
        try {
            unregisterReceiver(bluetoothReceiver)
        } catch (e: Exception) {
            // Protect against not-registered
        }
    }

    /**
     * Lowercase substrings that isKnownPrinterName looks for in device names.
     */
    private val printerKeywords = arrayOf("gpinter", "print", "icod", "inner")
    /**
     * Key into mPrintOptionMap; reset to "1" when no printer is shown.
     */
    private var printingOption: String = "1"
    /**
     * Mode sent with every connect and save: 1 after picking the first picker entry, 2 after
     * picking the second.
     */
    private var printMode: Int = 1
    /**
     * Filled in initView; the picker lists its values, and index lookups go through its keys in
     * the same iteration order.
     */
    private val mPrintOptionMap = HashMap<String, String>()

    /**
     * Name of the saved printer to load; empty means a new printer is being set up.
     */
    @Extra
    @JvmField
    var printerName: String? = null

    /**
     * Restored across recreation; the value 1 allows deletion even when canDelete is false and
     * changes the flag passed to loadKitchenPrinters.
     */
    @InstanceState
    @JvmField
    var status: Int? = 0

    @ViewById(R.id.rowName)
    lateinit var mRowName: OcTitleEditRowView

    @ViewById(R.id.rowIpAddress)
    lateinit var mRowIpAddress: OcTitleEditRowView

    @ViewById(R.id.rowPort)
    lateinit var mRowPort: OcTitleEditRowView

    @ViewById(R.id.txtMode)
    lateinit var mTxtMode: OcTitleContentRowView

    @ViewById(R.id.btnConnect)
    lateinit var mBtnConnect: OcTextView

    @ViewById(R.id.btnDelete)
    lateinit var mBtnDelete: OcTextView

    /**
     * Adds the third tab when true; without it, tab positions stop at 1.
     */
    @Extra
    @JvmField
    var isUsbSupported: Boolean = false

    /**
     * Called after a successful connect. Showing the details first stores the printer, which
     * savePrinter(true, true) then persists as connected with a success label.
     */
    override fun showPrinter(printer: Printer) {
        ToastUtil.showSuccess(R.string.oc_label_printer_connect_success)
        mLayoutBluetooth.setConnectedPrinter(printer.ip)
        showPrinterDetail(printer)
        savePrinter(true, true)
    }

    /**
     * The !! means a null argument throws here.
     */
    override fun showUsbSupport(usbSupport: Boolean?) {
        this.canDelete = usbSupport!!
    }

    override fun getBluetoothEnable(): Boolean {
        return isConnecting
    }

    /**
     * Stores the flag for getBluetoothEnable and shows or hides the loading indicator to match.
     */
    override fun setUsbVisible(bluetoothEnable: Boolean) {
        this.isConnecting = bluetoothEnable
        if (bluetoothEnable) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * Moves the connected flag from the previously connected entry to the new one, then marks the
     * new address in the list.
     */
    override fun showBluetoothResult(bluetoothDetails: BluetoothDetails) {
        ToastUtil.showSuccess(R.string.oc_label_printer_connect_success)
        this.bluetoothDetails?.setConnected(false)
        this.bluetoothDetails = bluetoothDetails
        this.bluetoothDetails?.setConnected(true)
        mLayoutBluetooth.setConnectedPrinter(bluetoothDetails.address)
    }

    override fun showConnectError() {
        ToastUtil.showError(R.string.oc_error_printer_connect_failed)
        mBtnConnect.setText(R.string.oc_button_connect_printer)
    }

    /**
     * Finishes the activity.
     */
    override fun showProgress() {
        this.finish()
    }

    /**
     * Central refresh of all inputs and buttons. A printer fills the rows and enables connect and
     * delete on both tabs; null clears the rows, disables connect and hides delete.
     */
    override fun showPrinterDetail(printer: Printer?) {
        this.printer = printer
        printMode = if (printer != null) printer.mode else 1
        if (printer != null) {
            setNameText(printer.name)
            setTitle(printer.name)
            // When isIpConnection() is true, the Bluetooth tab is selected and the IP rows are
            // reset rather than filled from the printer.
            if (printer.isIpConnection()) {
                mTabLayout.getTabAt(1)!!.select()
                // Bluetooth connection
                mRowIpAddress.setContent("")
                mRowPort.setContent("9100")
            } else {
                // WIFI
                // Lan
                mRowIpAddress.setContent(printer.ip)
                mRowPort.setContent(printer.port.toString())
            }
            // Label is 58MM when isNotPreviewMode() is true, otherwise 80MM, matching the picker's
            // index mapping.
            setPrinterModeText(if (!printer.isNotPreviewMode()) "80MM" else "58MM")
            if (printer.printerState != null) {
                if (printer.printerState.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id) {
                    mBtnConnect.setText(R.string.oc_button_disconnect_printer)
                    mBtnBluetoothConnect.setText(R.string.oc_button_disconnect_printer)
                } else {
                    mBtnConnect.setText(R.string.oc_button_connect_printer)
                    mBtnBluetoothConnect.setText(R.string.oc_button_connect_printer)
                }
            } else {
                mBtnConnect.setText(R.string.oc_button_connect_printer)
                mBtnBluetoothConnect.setText(R.string.oc_button_connect_printer)
            }
            // Both tabs' buttons read "disconnect" only when printerState exists and reports
            // connected.
            mBtnConnect.setEnabled(true)
            mBtnBluetoothConnect.setEnabled(true)
            mBtnDelete.setVisibility(View.VISIBLE)
            mBtnBluetoothDelete.setVisibility(View.VISIBLE)
            this.printingOption = printer.printingOption
            mRowPrintOption.setContent(getPrintOptionLabel(printingOption))
            mRowPrintOption.setVisibility(
                if (RolePermissionManager.hasPermission(UserAction.PRINTER_BY_ITEM_SETTING)) View.VISIBLE else View.GONE
            )
        } else {
            // Back to the defaults used for a new printer, including option "1".
            setPrinterModeText("58MM")
            setNameText("")
            mRowIpAddress.setContent("")
            mBtnConnect.setText(R.string.oc_button_connect_printer)
            mBtnConnect.setEnabled(false)
            mBtnDelete.setVisibility(View.GONE)
            mBtnBluetoothConnect.setText(R.string.oc_button_connect_printer)
            mBtnBluetoothConnect.setEnabled(false)
            mBtnBluetoothDelete.setVisibility(View.GONE)
            this.printingOption = "1"
            mRowPrintOption.setContent(getPrintOptionLabel(printingOption))
            mRowPrintOption.setVisibility(
                if (RolePermissionManager.hasPermission(UserAction.PRINTER_BY_ITEM_SETTING)) View.VISIBLE else View.GONE
            )
        }
    }

    /**
     * A port that fails to parse stays 0 and is only logged.
     */
    @Click(R.id.btnConnect)
    fun connectFromInput() {
        val ip = mRowIpAddress.getContent()
        val portString = mRowPort.getContent()
        var port = 0
        try {
            port = portString.toInt()
        } catch (e: Exception) {
            Logger2.e(e)
        }
        AppUtils.hideKeyboardForView(mRowIpAddress)
        // With a connected printer, toggleConnection handles it when isIpConnection() is true.
        // Otherwise the call falls through to connectPrinter, which disconnects when the inputs
        // match the saved ip and port.
        if (printer != null && printer!!.printerState != null && printer!!.printerState
                .status == PrinterStatus.PRINTER_STATUS_CONNECTED.id
        ) {
            if (toggleConnection()) return
        }
        connectPrinter(ip, port)
    }

    /**
     * Shows the connected state after a LAN connect: success toast, a disconnect label and a
     * visible delete button.
     */
    override fun clearInputs() {
        ToastUtil.showSuccess(R.string.oc_label_printer_connect_success)
        mBtnConnect.setText(R.string.oc_button_disconnect_printer)
        mBtnDelete.setVisibility(View.VISIBLE)
    }

    /**
     * Passes the message to the Bluetooth list so the failed entry can be shown disconnected.
     */
    override fun showError(msg: String?) {
        ToastUtil.showError(R.string.oc_error_printer_connect_failed)
        mLayoutBluetooth.setDisconnectPrinter(msg)
    }

    /**
     * Returns true for every item. For home with a printer that has a printerState, a changed mode
     * or name is saved instead of going back; an empty name becomes the default title.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val p = printer
            if (p != null && p.printerState != null) {
                var isChanged = false
                if (p.mode != printMode) {
                    p.mode = printMode
                    isChanged = true
                }
                val currentName = mRowName.getContent()
                if (currentName != p.name) {
                    p.name = if (TextUtils.isEmpty(currentName)) this.getString(R.string.oc_title_kitchen_printer) else currentName
                    isChanged = true
                }
                if (isChanged) {
                    presenter!!.savePrinter(p, true)
                    return true
                }
            }
            this.onBackPressed()
        }
        return true
    }

    /**
     * Deletion is done by saving the printer disabled, with its state inactive, after the user
     * confirms in the dialog.
     */
    @Click(R.id.btnDelete)
    fun onDeleteClick() {
        if (printer == null) return
        // Blocked unless canDelete is true or status is exactly 1.
        if (!canDelete && (status == null || status != 1)) {
            ToastUtil.showActivityError(this, R.string.oc_error_delete_printer)
            return
        }
        MoveTableDialog(
            this,
            titleResId = R.string.oc_button_confirm_delete_kitchen_printer,
            positiveResId = R.string.oc_button_ok,
            positiveListener = { _ ->
                val p = printer!!
                p.enabled = false
                if (p.printerState != null) {
                    p.printerState.active = false
                }
                presenter!!.savePrinter(p, true)
            },
            negativeResId = R.string.oc_button_cancel,
        ).show()
    }

    /**
     * Bluetooth tab button. It toggles the saved printer when toggleConnection accepts it,
     * otherwise connects using the IP and port rows.
     */
    @Click(R.id.btnBluetoothConnect)
    fun onConnectClick() {
        if (toggleConnection()) return
        val ip = mRowIpAddress.getContent()
        val portString = mRowPort.getContent()
        var port = 0
        try {
            port = portString.toInt()
        } catch (e: Exception) {
            Logger2.e(e)
        }
        connectPrinter(ip, port)
    }

    /**
     * Pre-selects index 0 when the current mode check is true. Without a printer, the check comes
     * from Printer.isSupportedMode(printMode); otherwise from isNotPreviewMode().
     */
    @Click(R.id.txtMode)
    fun showPrinterModePicker() {
        val isPreviewMode = if (printer == null) Printer.isSupportedMode(printMode) else printer!!.isNotPreviewMode()
        val modes: MutableList<String?> = ArrayList<String?>()
        modes.add("58MM")
        modes.add("80MM")

        OcListPickerActivity_.intent(this)
            .title(getString(R.string.oc_title_printer_mode))
            .items(ArrayList<String?>(modes))
            .isMultiSelect(true)
            .selectedIndex(if (isPreviewMode) 0 else 1)
            .startForResult(REQUEST_CODE_MODE_SELECT)
    }

    /**
     * The selected position is looked up from printingOption, and the result returns under
     * REQUEST_CODE_ITEM_PRINT_OPTION.
     */
    @Click(R.id.rowPrintOption)
    fun showPrintOptionPicker() {
        OcListPickerActivity_.intent(this)
            .title(getString(R.string.oc_title_printer_mode))
            .items(ArrayList<String?>(mPrintOptionMap.values))
            .isMultiSelect(true)
            .selectedIndex(getPrintOptionIndex(printingOption))
            .startForResult(REQUEST_CODE_ITEM_PRINT_OPTION)
    }

    /**
     * Returns -1 when the value is not a key.
     */
    private fun getPrintOptionIndex(value: String): Int {
        return mPrintOptionMap.keys.indexOf(value)
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to 2.
     */
    private fun getPrintOptionKey(index: Int): String {
        return mPrintOptionMap.keys.elementAt(index)
    }

    /**
     * Key must exist in mPrintOptionMap, or the !! throws.
     */
    private fun getPrintOptionLabel(key: String): String {
        return mPrintOptionMap[key]!!
    }

    /**
     * The listener maps positions 0, 1 and 2 to the three layouts; tabs are added before it, so
     * adding them does not call it.
     */
    private fun setupTabs() {
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.oc_label_wifi_lan))
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.oc_label_bluetooth))
        if (isUsbSupported) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.oc_label_usb))
            disableUsbLayout()
        }

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> showWifiLayout()
                    1 -> showBluetoothLayout()
                    2 -> showUsbLayout()
                    else -> {}
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Hides the enable switch in the USB list.
     */
    private fun disableUsbLayout() {
        mLayoutUSB.setLayoutBluetoothEnableVisible(false)
    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth; the switch then shows off, and
     * later code checks the field for null.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    private fun initBluetooth() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        mLayoutBluetooth.setBluetoothSwitchChecked(adapter?.isEnabled == true)
        bluetoothAdapter = adapter

        // Each row's tag carries its BluetoothDetails. Rows without an address, or already
        // connected, are ignored.
        mLayoutBluetooth.setListItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val detail = v.tag as BluetoothDetails
                if (TextUtils.isEmpty(detail!!.address) || detail!!.connected) {
                    return
                }
                val adapter = bluetoothAdapter
                // If Bluetooth is off, the system enable prompt opens; its result reselects the
                // Bluetooth tab in onActivityResult.
                if (adapter == null || !adapter.isEnabled) {
                    startActivityForResult(
                        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        REQUEST_CODE_BLUETOOTH_ENABLED
                    )
                    return
                }

                // Discovery is stopped before connecting, since an active scan slows Bluetooth
                // connection attempts.
                val currentAdapter = bluetoothAdapter
                if (currentAdapter != null && currentAdapter.isDiscovering) {
                    currentAdapter.cancelDiscovery()
                }
                // boo is true only for a name starting with "inner" on the one device model
                // checked. It forces printMode to 2 and is passed on to the presenter.
                val boo: Boolean = (detail!!.name?.lowercase(Locale.getDefault())?.startsWith("inner") == true) && (DeviceInfo.getDeviceModel() == "SUNMI_T1-G")
                if (boo) {
                    printMode = 2
                }
                val currentName = mRowName.getContent()
                val name = if (TextUtils.isEmpty(currentName)) this@KitchenPrinterActivity.getString(R.string.oc_title_kitchen_printer) else currentName
                // When editing a saved printer, a printer for which isIpConnection() is false must
                // be disconnected before another device is chosen; otherwise the saved printer is
                // passed so the presenter can reuse it.
                if (!TextUtils.isEmpty(printerName) && printer != null) {
                    if (!printer!!.isIpConnection() && printer!!.printerState != null && printer!!.printerState
                            .status != PrinterStatus.PRINTER_STATUS_DISCONNECTED.id
                    ) {
                        // The saved printer has to be disconnected before switching
                        ToastUtil.showError(R.string.oc_label_switch_printer_hint)
                        return
                    }
                    presenter!!.connectBluetoothPrinter(
                        printer,
                        detail,
                        name,
                        printMode,
                        boo,
                        printingOption
                    )
                    return
                }
                // No saved printer: null is passed, together with the name and current options.
                presenter!!.connectBluetoothPrinter(
                    null, detail, name, printMode, boo, printingOption
                )
            }
        })
        // The receiver is registered only with the connect permission; otherwise a request is made
        // and onPermissionsGranted registers it later.
        if (checkBluetoothConnectPermission()) {
            registerBluetoothReceiver()
        }
    }

    /**
     * Called when tab 1 is selected and after the enable prompt returns. Each call restarts
     * discovery and adds paired printers not yet listed.
     */
    fun showBluetoothLayout() {
        val bluetoothPermissions = arrayOf<PermissionUtils.Permissions>(
            PermissionUtils.Permissions.BLUETOOTH_RELATED_COARSE,
            PermissionUtils.Permissions.BLUETOOTH_RELATED_FINE
        )

        // Without location permissions, it requests them and falls back to the Wi-Fi tab; a grant
        // reselects tab 1 through onPermissionsGranted.
        if (!PermissionUtils.hasPermissions(this, bluetoothPermissions)) {
            PermissionUtils.requestPermissions(
                this,
                bluetoothPermissions,
                bluetoothPermissions!![1].requestCode
            )
            mTabLayout.getTabAt(0)!!.select()
            return
        }

        // Returns without switching layouts, so the previous layout stays visible even though tab
        // 1 is selected.
        if (!PermissionUtils.hasBluetoothPermissions(this)) return

        // With Bluetooth off or missing, the layout shows only the switch; turning it on opens the
        // system enable prompt.
        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled()) {
            mLayoutWifi.setVisibility(View.GONE)
            mLayoutBluetooth.setVisibility(View.VISIBLE)
            mLayoutUSB.setVisibility(View.GONE)
            mLayoutBluetooth.setBluetoothSwitchChecked(false)
            mLayoutBluetooth.setSwitchCheckListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    startActivityForResult(
                        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        REQUEST_CODE_BLUETOOTH_ENABLED
                    )
                }
            })
            mLayoutBluetooth.setPrinterContainerVisible(false)
            return
        } else {
            mLayoutWifi!!.visibility = View.GONE
            mLayoutBluetooth!!.visibility = View.VISIBLE
            mLayoutUSB!!.visibility = View.GONE
            mLayoutBluetooth.setLayoutBluetoothEnableVisible(false)
            mLayoutBluetooth.setPrinterContainerVisible(true)
            // Start discovery
            val adapter = bluetoothAdapter
            // A running scan is cancelled before startDiscovery so each visit starts a fresh scan;
            // found devices arrive through bluetoothReceiver.
            if (adapter != null) {
                if (adapter!!.isDiscovering) {
                    adapter.cancelDiscovery()
                }

                adapter.startDiscovery()

                // Paired devices do not come from discovery here, so known printers among them are
                // added directly, using the same connected check as the receiver.
                val bondedDevices: MutableSet<BluetoothDevice?>? = adapter.bondedDevices
                if (bondedDevices != null && bondedDevices.size > 0) {
                    for (device in bondedDevices) {
                        if (!foundAddresses.contains(device!!.address) && this.isKnownPrinterName(
                                device.name
                            )
                        ) {
                            val detail = BluetoothDetails()
                            detail.name = device.name
                            detail.address = device.address
                            if (isPrinterConnected(device.address)) {
                                detail.setConnected(true)
                            }
                            mLayoutBluetooth.addPrinterItem(detail)
                            foundAddresses.add(device.address)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only switches visibility; nothing else is set up for USB here.
     */
    fun showUsbLayout() {
        mLayoutUSB!!.setVisibility(View.VISIBLE)
        mLayoutWifi.setVisibility(View.GONE)
        mLayoutBluetooth.setVisibility(View.GONE)
    }

    /**
     * Leaving the Bluetooth tab stops discovery when Bluetooth permissions allow touching the
     * adapter.
     */
    fun showWifiLayout() {
        mLayoutWifi.setVisibility(View.VISIBLE)
        mLayoutBluetooth.setVisibility(View.GONE)
        mLayoutUSB.setVisibility(View.GONE)
        if (!PermissionUtils.hasBluetoothPermissions(this)) return
        val adapter = bluetoothAdapter
        if (adapter != null && adapter.isDiscovering) {
            adapter.cancelDiscovery()
        }
    }

    /**
     * checkBluetoothConnectPermission may also start a permission request. While the permission is
     * missing, the receiver is removed; the exception from an unregistered receiver is swallowed.
     */
    protected override fun onResume() {
        super.onResume()
        if (!checkBluetoothConnectPermission()) {
            try {
                unregisterReceiver(bluetoothReceiver)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Resumes whichever step was waiting on the granted permission: reselecting the Bluetooth tab,
     * initialising Bluetooth, or registering the receiver.
     */
    override fun onPermissionsGranted(requestCode: Int) {
        if ((requestCode == PermissionUtils.Permissions.BLUETOOTH_RELATED_COARSE.requestCode)
            || (requestCode == PermissionUtils.Permissions.BLUETOOTH_RELATED_FINE.requestCode)
        ) {
            mTabLayout.getTabAt(1)!!.select()
        } else if (requestCode == PermissionUtils.Permissions.BLUETOOTH_SCAN.requestCode) {
            this.initBluetooth()
        } else if (requestCode == PermissionUtils.Permissions.BLUETOOTH_CONNECT.requestCode) {
            registerBluetoothReceiver()
        }
    }

    /**
     * Listens only for ACTION_FOUND, so registerReceiverCompat gets a filter with one action.
     */
    private fun registerBluetoothReceiver() {
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        registerReceiverCompat(this, bluetoothReceiver, filter)
    }

    /**
     * Handles only a printer whose isIpConnection() is true. If connected, it is marked
     * disconnected and saved; otherwise the presenter reconnects it. Returns true when handled so
     * callers skip their own connect.
     */
    private fun toggleConnection(): Boolean {
        val p = printer
        if (p != null && p.isIpConnection()) {
            if (p.printerState != null && p.printerState.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id) {
                p.printerState.status = PrinterStatus.PRINTER_STATUS_DISCONNECTED.id
                presenter!!.savePrinter(p, true)
            } else {
                presenter!!.connectSavedPrinter(p)
            }
            return true
        }
        return false
    }

    /**
     * The default kitchen printer title replaces an empty name.
     */
    private fun connectPrinter(ip: String, port: Int) {
        val currentName = mRowName.getContent()
        val name = if (TextUtils.isEmpty(currentName)) this@KitchenPrinterActivity.getString(R.string.oc_title_kitchen_printer) else currentName
        // Inputs equal to the saved ip and port while connected mean "disconnect": the status is
        // changed and saved, and no connect is made. Any other input connects through
        // connectLanPrinter.
        if (printer != null) {
            if (ip == printer!!.ip && port == printer!!.port) {
                // Check if already connected
                if (printer!!.printerState != null && printer!!.printerState.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id) {
                    // Disconnect
                    printer!!.printerState.status = PrinterStatus.PRINTER_STATUS_DISCONNECTED.id
                    presenter!!.savePrinter(printer, true)
                    return
                }
            }
        }
        presenter!!.connectLanPrinter(printer, ip, port, printMode, name, printingOption)
    }

    /**
     * saveConnection marks the printer connected and active; false marks it disconnected but still
     * active. showSuccessLabel is passed straight to the presenter.
     */
    private fun savePrinter(saveConnection: Boolean, showSuccessLabel: Boolean) {
        var p = printer
        // With no printer, a disconnected save just closes the screen; a connected save creates a
        // new Printer stamped with the current time.
        if (p == null) {
            if (!saveConnection) {
                finish()
                return
            }
            p = Printer()
            this.printer = p
            p.addTime = TimeUtils.now()
        }
        p.mode = printMode

        val currentName = mRowName.getContent()
        // An unchanged name on a disconnected save closes the screen without calling the
        // presenter, so the mode just set on p is not persisted by this call.
        if (currentName != p.name) {
            p.name = if (TextUtils.isEmpty(currentName)) this.getString(R.string.oc_title_kitchen_printer) else currentName
        } else if (!saveConnection) {
            finish()
            return
        }

        // A missing connection record is created and tied to this device's key and the printer's
        // clientId.
        var printerState = p.printerState
        if (printerState == null) {
            printerState = PrinterConnectionInfo()
            printerState.clientId = p.clientId
            printerState.deviceKey = DeviceInfo.getDeviceKey()
            p.printerState = printerState
        }
        if (saveConnection) {
            printerState.status = PrinterStatus.PRINTER_STATUS_CONNECTED.id
            printerState.active = true
            // For printers where isIpConnection() is false, ip and port are copied from the rows;
            // the port text must parse as an Int or toInt throws.
            if (!p.isIpConnection()) {
                p.ip = mRowIpAddress.getContent()
                p.port = mRowPort.getContent().toInt()
            }
        } else {
            printerState.status = PrinterStatus.PRINTER_STATUS_DISCONNECTED.id
            printerState.active = true
        }
        presenter!!.savePrinter(p, showSuccessLabel)
    }

    /**
     * Keeps the mode label on the Wi-Fi row and in the Bluetooth list in step.
     */
    private fun setPrinterModeText(mode: String) {
        mTxtMode.setContent(mode)
        mLayoutBluetooth.setPrinterMode(mode)
    }

    private fun setNameText(name: String?) {
        mRowName.setContent(name)
    }

    /**
     * Runs on every edit of the IP or port row; it does nothing for a printer where
     * isIpConnection() is true.
     */
    private fun updateConnectButton() {
        if (printer != null && printer!!.isIpConnection()) {
            return
        }
        val ip = mRowIpAddress.getContent()
        val portString = mRowPort.getContent()
        // Enabled only for text matching Patterns.IP_ADDRESS together with a non-empty port; the
        // port value itself is not checked here.
        val isValidIP = !TextUtils.isEmpty(ip) &&
                Patterns.IP_ADDRESS.matcher(ip).matches()
        val isValidPort = !TextUtils.isEmpty(portString)

        mBtnConnect.setEnabled(isValidIP && isValidPort)

        // Edited inputs always read "connect". Inputs matching the saved ip and port read
        // "disconnect" only while that printer is connected, which matches the branch
        // connectPrinter takes.
        if (printer != null) {
            val isNewInput = (ip != printer!!.ip) ||
                    (portString != printer!!.port.toString())

            if (isNewInput) {
                mBtnConnect.setText(R.string.oc_button_connect_printer)
            } else {
                if (printer!!.printerState != null && printer!!.printerState.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id) {
                    mBtnConnect.setText(R.string.oc_button_disconnect_printer)
                } else {
                    mBtnConnect.setText(R.string.oc_button_connect_printer)
                }
            }
        }
    }

    /**
     * Request codes that onActivityResult uses to tell the two picker results and the enable
     * prompt apart.
     */
    companion object {
        private const val REQUEST_CODE_MODE_SELECT = 560
        private const val REQUEST_CODE_BLUETOOTH_ENABLED = 4096
        private const val REQUEST_CODE_ITEM_PRINT_OPTION = 4097

        // Android 14+ needs an explicit export flag when registering receivers at runtime
        @JvmStatic
        fun registerReceiverCompat(
            activity: KitchenPrinterActivity,
            receiver: BroadcastReceiver,
            filter: IntentFilter
        ): Intent? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                MLog.i("ContextFixer", "use proxy register receiver")
                // The flag depends only on whether the filter has actions. The one-action filter
                // from registerBluetoothReceiver gets RECEIVER_EXPORTED, and an action-less filter
                // would get RECEIVER_NOT_EXPORTED.
                activity.registerReceiver(
                    receiver, filter, if (filter.countActions() > 0) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                activity.registerReceiver(receiver, filter)
            }

    }
}
