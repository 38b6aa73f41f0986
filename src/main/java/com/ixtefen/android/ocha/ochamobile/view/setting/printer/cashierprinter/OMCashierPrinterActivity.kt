/*
 * Configures the cashier printer over either a LAN address and port or Bluetooth, with a tab for
 * each. setupViews must run after the view fields are bound: it wires the input fields and tabs,
 * creates the presenter and asks it to load the saved printer. The presenter reports back through
 * the CashierPrinterView callbacks; showPrinterInfo stores the result in mPrinter and
 * printerWidth, which later connect, disconnect and paper-width actions read. On the Bluetooth
 * tab, rows come from two sources: already-paired printers added in startBluetoothScan and newly
 * found ones added by the discovery receiver. foundAddresses keeps the two from listing the same
 * address twice, and each row's tag holds its BluetoothDetails for clicks and refreshes.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RequiresPermission
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.printing.ToastUtil
import app.util.AppUtils
import util.IpAddressInputFilter
import util.PortInputFilter
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.common.OcListPickerActivity_
import com.ixtefen.android.ocha.ochamobile.view.helper.PermissionUtils
import com.ixtefen.android.ocha.ochamobile.view.helper.PermissionUtils.Permissions
import bluetooth.BluetoothDetails
import com.google.android.material.tabs.TabLayout
import com.ocha.mobile.vn.R
import com.ocha.mobile.vn.R.id as ViewIds
import com.dalveren.xlog.MLog
import app.core.DeviceInfo
import logging.Logger2
import navigation.Navigator
import printer.PrinterConfig
import java.util.Locale

open class OMCashierPrinterActivity : BaseActivity<CashierPrinterPresenter>(), CashierPrinterView {
    /**
     * The lateinit view fields are read by setupViews and by every UI method, so they must be
     * assigned before setupViews runs.
     */
    lateinit var mTxtMode: OcTitleContentRowView

    lateinit var mTxtModeBluetooth: OcTitleContentRowView

    lateinit var mRowIpAddress: OcTitleEditRowView

    lateinit var mRowPort: OcTitleEditRowView

    lateinit var mBtnConnectWifi: OcTextView

    lateinit var mLayoutWifi: LinearLayout

    lateinit var mTabLayout: TabLayout

    lateinit var mLayoutBluetooth: LinearLayout

    lateinit var mBluetoothContainer: LinearLayout

    lateinit var mLayoutBluetoothEnable: LinearLayout

    lateinit var mSwitchBluetooth: SwitchCompat

    /**
     * Last printer configuration pushed by the presenter in showPrinterInfo, or null when none is
     * saved; connect, disconnect and width logic branch on it.
     */
    var mPrinter: PrinterConfig? = null
        private set
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Addresses already shown as rows, shared by the discovery receiver and startBluetoothScan.
     * Nothing here clears it, so rows persist across scans and are never duplicated.
     */
    val foundAddresses = HashSet<String>()

    /**
     * Paper width in millimetres, 58 or 80. It is reset from the saved config, changed by the
     * picker and forced to 80 for the built-in printer.
     */
    private var printerWidth = 58

    /**
     * Flag set by setBluetoothEnabled and returned by isConnected.
     */
    private var loading = false
    private var connectedDevice: BluetoothDetails? = null


    fun setupViews() {
        // Without a lifecycle registry the presenter cannot be injected, so the screen is handed
        // to Navigator.recover and nothing is wired.
        if (!hasLifecycleRegistry()) {
            Navigator.recover(this)
            return
        }


        mRowPort.setInputFilter(PortInputFilter())
        mRowIpAddress.setInputFilter(IpAddressInputFilter())

        // Each edit re-evaluates whether the Connect button is enabled and whether it should read
        // Connect or Disconnect.
        mRowIpAddress.addTextWatcher(object : TextWatcher {
            private var previousCount = 0
            private var isDeleting = false

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                isDeleting = previousCount >= count
            }

            override fun afterTextChanged(s: Editable) {
                // Call the method to update the button state
                updateConnectButton()
            }
        })

        mRowPort.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                updateConnectButton()
            }
        })
        // Add tab selection listener
        setupTabs()
        // The WiFi layout is the starting state; the Bluetooth layout appears only through the
        // second tab.
        showWifiMode()

        // Register Bluetooth receiver if permission granted
        if (checkBluetoothConnectPermission()) {
            registerDiscoveryReceiver()
        }

        // The presenter must exist before it is injected and before loadCashierPrinter, whose
        // answer arrives in showPrinterInfo.
        setPresenter(CashierPrinterPresenter(this))
        getLifecycleRegistry()!!.injectCashierPrinterView(presenter!!)
        presenter!!.loadCashierPrinter()
        title = getString(R.string.oc_title_cashier_printer)

        // Request permissions and initialize Bluetooth
        PermissionUtils.requestPermissionWithCallbacks(
            this,
            { initBluetoothAdapter() },
            {
                // If permission is refused, the switch shows Bluetooth as off, because the adapter
                // was never read.
                mSwitchBluetooth.isChecked = false
            })
    }

    /**
     * Tab selection listener to switch between WiFi and Bluetooth modes
     */
    private fun setupTabs() {
        // Tab order matters: position 0 is WiFi and 1 is Bluetooth, matching
        // PRINTER_CONNECT_TYPE_WIFI and PRINTER_CONNECT_TYPE_BLUETOOTH.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.oc_label_wifi_lan))
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.oc_label_bluetooth))
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> showWifiMode()
                    // Selecting the Bluetooth tab starts a fresh scan each time, but reselecting
                    // an already selected tab does nothing, because onTabReselected is empty.
                    1 -> startBluetoothScan()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Checks for BLUETOOTH_CONNECT permission, requests if not granted
     */
    private fun checkBluetoothConnectPermission(): Boolean {
        // Below Android 12 there is no runtime BLUETOOTH_CONNECT permission, so the check passes.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permissions = Permissions.BLUETOOTH_CONNECT
            if (PermissionUtils.hasPermission(this, permissions)) true else {
                PermissionUtils.requestPermission(this, permissions)
                false
            }
        } else true
    }

    /**
     * Registers the Bluetooth discovery receiver
     */
    private fun registerDiscoveryReceiver() {
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        // The filter carries one action, so on API 34 and above the helper registers the receiver
        // as exported.
        registerReceiverCompat(this, discoveryReceiver, filter)

    }

    /**
     * Receiver to handle discovered Bluetooth devices
     */
    private inner class DiscoveryReceiver : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            // Paired devices are skipped because startBluetoothScan lists them from bondedDevices.
            // The foundAddresses check stops repeated ACTION_FOUND broadcasts for one device from
            // adding duplicate rows.
            if (BluetoothDevice.ACTION_FOUND != intent.action) return

            val device = intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE) ?: return
            if (device.bondState != BluetoothDevice.BOND_BONDED && !foundAddresses.contains(device.address) && isPrinterDevice(device.name)) {
                val printerDevice = BluetoothDetails().apply {
                    name = device.name
                    address = device.address
                    mPrinter?.let {
                        // A row is shown as connected when its address equals the host saved in
                        // the printer config.
                        if (it.host == device.address) {
                            connected = true
                        }
                    }
                }
                mBluetoothContainer.addView(createDeviceView(printerDevice))
                // The address is recorded only after the row is added, so a device is rejected
                // only once it is actually listed.
                foundAddresses.add(device.address)
            }
        }
    }

    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    private val discoveryReceiver = DiscoveryReceiver()

    override fun onDestroy() {
        bluetoothAdapter?.cancelDiscovery()
        bluetoothAdapter = null
        // unregisterReceiver throws when the receiver was never registered, which happens whenever
        // BLUETOOTH_CONNECT was not granted, so the exception is swallowed.
        try {
            unregisterReceiver(discoveryReceiver)
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The check requests the permission again when it is missing. Meanwhile the receiver is
        // dropped, and it is registered again from onPermissionsGranted.
        if (!checkBluetoothConnectPermission()) {
            try {
                unregisterReceiver(discoveryReceiver)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Checks if device name matches known printer keywords
     */
    fun isPrinterDevice(deviceName: String?): Boolean {
        if (TextUtils.isEmpty(deviceName)) return false
        // Matching is a substring test on the lowercased name. For example, "XP-Printer" becomes
        // "xp-printer", which contains "print", so it is accepted; a null or empty name is
        // rejected first.
        for (keyword in printerNameKeywords) {
            if (deviceName?.lowercase(Locale.getDefault())?.contains(keyword) == true) {
                return true
            }
        }
        return false
    }

    /**
     * Creates a view for a Bluetooth device and sets up the click listener for connection
     * */

    fun createDeviceView(data: BluetoothDetails): View {
        val view = layoutInflater.inflate(R.layout.ocha_item_bluetooth_device, mBluetoothContainer, false)
        // The handler reads the device from the view tag set by bindDeviceView rather than from
        // the captured argument.
        view.setOnClickListener { it ->
            val data = it.tag as BluetoothDetails
            if (TextUtils.isEmpty(data.address)) return@setOnClickListener

            // A missing or disabled adapter triggers the system enable prompt instead; its result
            // returns through onActivityResult, which rescans.
            if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {
                startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_ENABLE_BLUETOOTH)
                return@setOnClickListener
            }

            bluetoothAdapter?.let {
                // Discovery is stopped before connecting, since a running scan slows Bluetooth
                // connections.
                if (it.isDiscovering) it.cancelDiscovery()
            }

            // A built-in printer on this device model is driven at width 80
            val isInternalPrinter = data.name?.lowercase(Locale.getDefault())?.startsWith("inner") == true && DeviceInfo.getDeviceModel() == "SUNMI_T1-G"
            if (isInternalPrinter) {
                // The forced width stays in the field, so later LAN connects and picker defaults
                // also see 80.
                this@OMCashierPrinterActivity.printerWidth = 80
            }
            presenter!!.connectBluetoothPrinter(data, printerWidth, isInternalPrinter)
        }
        bindDeviceView(view, data)
        return view
    }

    /**
     * Sets up the view for a Bluetooth device in the UI
     */
    private fun bindDeviceView(view: View, data: BluetoothDetails) {
        val nameText = data.name
        val address = data.address
        // An unnamed device is labelled by its address.
        val text = if (TextUtils.isEmpty(nameText)) address else nameText
        val tvName = view.findViewById<OcTextView>(ViewIds.oc_text_device_name)
        tvName.text = text
        if (data.connected) {
            tvName.setTextColor(ContextCompat.getColor(tvName.context, R.color.oc_green))
            view.findViewById<View>(ViewIds.oc_text_device_status).visibility = View.VISIBLE
            tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_ic_printer_connected, 0, 0, 0)
        } else {
            tvName.setTextColor(ContextCompat.getColor(tvName.context, R.color.oc_text_dark))
            view.findViewById<View>(ViewIds.oc_text_device_status).visibility = View.GONE
            tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_ic_printer_disconnected, 0, 0, 0)
        }
        // Every child of mBluetoothContainer gets its tag here. refreshDeviceStates,
        // bindDeviceViewByAddress and the click handler cast that tag to BluetoothDetails.
        view.setTag(data)
    }


    /**
     * Resets the device view when it's not connected
     */
    private fun resetDeviceView(view: View) {
        // Only the look is reset; the tagged BluetoothDetails keeps its connected flag.
        val nameView = view.findViewById<OcTextView>(ViewIds.oc_text_device_name)
        nameView.setTextColor(ContextCompat.getColor(nameView.context, R.color.oc_text_dark))
        view.findViewById<View>(ViewIds.oc_text_device_status).visibility = View.GONE
        nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_ic_printer_disconnected, 0, 0, 0)
    }


    /**
     * Refresh the device states when selecting a new device
     */
    private fun refreshDeviceStates(selectedAddress: String?) {
        val childCount = mBluetoothContainer.childCount
        for (i in 0 until childCount) {
            val child = mBluetoothContainer.getChildAt(i)
            val data = child.tag as BluetoothDetails
            // The matching row is redrawn from its own data, so it looks connected only if its
            // connected flag is set. All other rows are forced to the disconnected look.
            if (selectedAddress == data.address) {
                bindDeviceView(child, data)
            } else {
                resetDeviceView(child)
            }
        }
    }

    /**
     * Unlike refreshDeviceStates, this redraws only the first row with the address and leaves the
     * others untouched.
     */
    private fun bindDeviceViewByAddress(selectedAddress: String?) {
        val childCount = mBluetoothContainer.childCount
        for (i in 0 until childCount) {
            val child = mBluetoothContainer.getChildAt(i)
            val data = child.tag as BluetoothDetails
            if (selectedAddress == data.address) {
                bindDeviceView(child, data)
                break
            }
        }
    }

    /**
     * Initializes the Bluetooth adapter
     */
    private fun initBluetoothAdapter() {
        // getDefaultAdapter returns null on hardware without Bluetooth. The switch then reads off,
        // and later null-safe calls skip scanning.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        mSwitchBluetooth.isChecked = adapter?.isEnabled == true
        bluetoothAdapter = adapter
    }

    override fun onPermissionsGranted(requestCode: Int) {
        when (requestCode) {
            Permissions.BLUETOOTH_RELATED_COARSE.requestCode, Permissions.BLUETOOTH_RELATED_FINE.requestCode -> {
                // Location permission was requested from startBluetoothScan, which had switched
                // back to WiFi. Selecting the Bluetooth tab now fires onTabSelected, so the scan
                // restarts.
                mTabLayout.getTabAt(PRINTER_CONNECT_TYPE_BLUETOOTH)!!.select()
            }

            Permissions.BLUETOOTH_SCAN.requestCode -> initBluetoothAdapter()
            Permissions.BLUETOOTH_CONNECT.requestCode -> registerDiscoveryReceiver()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // This runs whatever the result code is. A tab that is already selected would not fire
            // onTabSelected again, so the scan is called directly.
            REQUEST_CODE_ENABLE_BLUETOOTH -> mTabLayout.getTabAt(PRINTER_CONNECT_TYPE_BLUETOOTH)!!.let {
                if (it.isSelected) startBluetoothScan() else it.select()
            }

            REQUEST_CODE_SELECT_PAPER_WIDTH -> if (resultCode == RESULT_OK && data != null && data.extras != null) {
                val extras = data.extras
                if (extras != null && extras.containsKey("SELECTED_OPTION")) {
                    // Index 0 means 58 mm and 1 means 80 mm, matching the order of options in
                    // showPrinterModePicker.
                    val index = extras.getInt("SELECTED_OPTION", 0)
                    val printer = mPrinter
                    if (printer != null) {
                        val is58 = printer.is58mm()
                        // Picking the width already saved does nothing. For example, with a 58 mm
                        // printer and index 0 it returns before any update.
                        if ((is58 && index == 0) || (!is58 && index == 1)) return
                    }
                    printerWidth = if (index == 0) 58 else 80
                    printer?.let {
                        it.width = printerWidth
                        // With a saved printer, the new width is persisted through the presenter,
                        // whose reply refreshes the label. Without one, only the labels change.
                        presenter!!.updateCashierPrinter(it)
                    } ?: setPrintModeText(if (PrinterConfig.is58mm(printerWidth)) "58MM" else "80MM")
                }
            }
        }
    }

    fun startBluetoothScan() {
        // Without location permission, both permissions are requested and the WiFi tab is
        // selected. The grant callback later reselects Bluetooth.
        if (!PermissionUtils.hasPermissions(this, Permissions.BLUETOOTH_RELATED_COARSE, Permissions.BLUETOOTH_RELATED_FINE)) {
            PermissionUtils.requestPermissions(this, arrayOf(Permissions.BLUETOOTH_RELATED_COARSE, Permissions.BLUETOOTH_RELATED_FINE), Permissions.BLUETOOTH_RELATED_FINE.requestCode)
            mTabLayout.getTabAt(PRINTER_CONNECT_TYPE_WIFI)!!.select()
            return
        }

        if (!PermissionUtils.ensurePermissions(this)) return

        // With Bluetooth off, the enable switch is shown. Turning it on launches the system enable
        // request; turning it off does nothing.
        if (bluetoothAdapter?.isEnabled != true) {
            mLayoutWifi.visibility = View.GONE
            mLayoutBluetooth.visibility = View.VISIBLE
            mLayoutBluetoothEnable.visibility = View.VISIBLE
            mSwitchBluetooth.isChecked = false
            mSwitchBluetooth.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_ENABLE_BLUETOOTH)
                }
            }
            return
        }

        mLayoutWifi.visibility = View.GONE
        mLayoutBluetooth.visibility = View.VISIBLE
        mSwitchBluetooth.isChecked = true
        mLayoutBluetoothEnable.visibility = View.GONE

        bluetoothAdapter?.let {
            // Cancelling before startDiscovery restarts a scan that may already be running.
            if (it.isDiscovering) it.cancelDiscovery()
            it.startDiscovery()
            val bondedDevices = it.bondedDevices
            // Paired printers are added immediately, because the discovery receiver ignores bonded
            // devices.
            if (bondedDevices != null && bondedDevices.isNotEmpty()) {
                for (device in bondedDevices) {
                    if (!foundAddresses.contains(device.address) && isPrinterDevice(device.name)) {
                        val printerDevice = BluetoothDetails().apply {
                            name = device.name
                            address = device.address
                            mPrinter?.let {
                                if (it.host == device.address) {
                                    connected = true
                                }
                            }
                        }
                        mBluetoothContainer.addView(createDeviceView(printerDevice))
                        foundAddresses.add(device.address)
                    }
                }
            }
        }
    }

    /**
     * Updates the Connect/Disconnect button text and enabled state based on the IP address and port fields.
     */
    fun updateConnectButton() {
        val ip = mRowIpAddress.getContent()
        val port = mRowPort.getContent()
        // The button is enabled only for a non-empty IP that matches Patterns.IP_ADDRESS together
        // with a non-empty port.
        mBtnConnectWifi.isEnabled = !TextUtils.isEmpty(ip) && Patterns.IP_ADDRESS.matcher(ip).matches() && !TextUtils.isEmpty(port)

        mPrinter?.let { info ->
            if (ip == info.host && port == info.port.toString()) {
                mBtnConnectWifi.setText(R.string.oc_button_disconnect)
            } else {
                mBtnConnectWifi.setText(R.string.oc_button_connect)
            }
        }
    }

    fun connectPrinter() {
        val host = mRowIpAddress.getContent()
        var port = 0

        try {
            // An unparsable port is logged and treated as 0.
            port = mRowPort.getContent().toInt()
        } catch (e: Exception) {
            Logger2.e(e)
        }

        mPrinter?.let { info ->
            if (!TextUtils.isEmpty(info.connectionId)) {
                // A saved printer that is both connected and has a connection id is reconnected
                // with the entered host and port instead of a new LAN connection.
                if (info.connected) {
                    presenter!!.reconnectLanPrinter(info.connectionId, host, port, printerWidth)
                    bindDeviceViewByAddress(info.host)
                    AppUtils.hideKeyboardForView(mRowIpAddress)
                    return
                } else if (host == info.host && port == info.port) {
                    AppUtils.saveLastPrinterIp(this, info.host)
                    presenter!!.disconnectPrinter(info.connectionId)
                    AppUtils.hideKeyboardForView(mRowIpAddress)
                    return
                }
            }
        }
        // Any other case opens a new LAN connection with the current paper width.
        presenter!!.connectLanPrinter(host, port, printerWidth)
        AppUtils.hideKeyboardForView(mRowIpAddress)
    }

    fun showPrinterModePicker() {
        // The preselected option follows the saved printer when there is one, otherwise the
        // current printerWidth.
        val selectedIndex = mPrinter?.let { if (it.is58mm()) 0 else 1 } ?: if (PrinterConfig.is58mm(printerWidth)) 0 else 1

        val options = ArrayList<String>().apply {
            add("58MM")
            add("80MM")
        }

        OcListPickerActivity_.intent(this).title(getString(R.string.oc_title_printer_mode)).options(options).singleChoice(true).selectedIndex(selectedIndex).startForResult(REQUEST_CODE_SELECT_PAPER_WIDTH)
    }

    fun showWifiMode() {
        mLayoutWifi.visibility = View.VISIBLE
        mLayoutBluetooth.visibility = View.GONE
        // Leaving the Bluetooth tab stops an ongoing discovery scan.
        if (!PermissionUtils.ensurePermissions(this)) return
        bluetoothAdapter?.let {
            if (it.isDiscovering) it.cancelDiscovery()
        }
    }

    override fun showPrinterInfo(config: PrinterConfig?) {
        mPrinter = config
        // Without a saved config, the width falls back to 58 mm.
        printerWidth = config?.width ?: 58

        if (config == null) {
            setPrintModeText("58MM")
            // With nothing saved, the IP field is prefilled with the last IP stored on disconnect.
            mRowIpAddress.setContent(AppUtils.getLastPrinterIp(this))
            mBtnConnectWifi.setText(R.string.oc_button_connect)
            updateConnectButton()
            return
        }

        // The code treats a connected config as a Bluetooth printer: it highlights the row whose
        // address equals the host and disables the LAN button.
        if (config.connected) {
            refreshDeviceStates(config.host)
            mRowIpAddress.setContent("")
            mBtnConnectWifi.setText(R.string.oc_button_connect)
            mBtnConnectWifi.isEnabled = false
        } else {
            mRowIpAddress.setContent(config.host)
            mRowPort.setContent(config.port.toString())
            // A LAN printer with a connection id is shown as connected, so the button offers
            // Disconnect.
            val isWifiConnected = !TextUtils.isEmpty(config.connectionId)
            mBtnConnectWifi.setText(if (isWifiConnected) R.string.oc_button_disconnect else R.string.oc_button_connect)
            mBtnConnectWifi.isEnabled = true
        }

        setPrintModeText("${if (PrinterConfig.is58mm(config.width)) "58MM" else "80MM"}")
    }

    private fun setPrintModeText(mode: String) {
        // Both mode labels, one per tab, always show the same width.
        mTxtMode.setContent(mode)
        mTxtModeBluetooth.setContent(mode)
    }

    override fun showConnectFailed() {
        ToastUtil.showErrorToast(R.string.oc_error_printer_connect_failed)
        mBtnConnectWifi.setText(R.string.oc_button_connect)
    }

    override fun showMessage(address: String?) {
        ToastUtil.showErrorToast(R.string.oc_error_printer_connect_failed)
        // The row for the failed address is redrawn from its own data, undoing any visual change.
        bindDeviceViewByAddress(address)
    }


    override fun showLoading() {
        // The presenter signals the start of an operation through showLoading, and this screen
        // closes on it.
        finish()
    }

    override fun hideLoading() {
        ToastUtil.showToast(R.string.oc_label_printer_connect_success)
        // The button switches to Disconnect after a successful LAN connection.
        mBtnConnectWifi.setText(R.string.oc_button_disconnect)
    }

    companion object {

        private val printerNameKeywords = arrayOf("gpinter", "print", "icod", "inner")

        @JvmStatic
        fun registerReceiverCompat(
            activity: OMCashierPrinterActivity,
            receiver: BroadcastReceiver,
            filter: IntentFilter
        ): Intent? {
            // On API 34 and above, the registration call takes an explicit exported flag: exported
            // when the filter names an action, not exported otherwise.
            return if (Build.VERSION.SDK_INT >= 34) {
                MLog.i("ContextFixer", "use proxy register receiver")
                activity.registerReceiver(
                    receiver, filter,
                    if (filter.countActions() > 0)
                        Context.RECEIVER_EXPORTED
                    else
                        Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                activity.registerReceiver(receiver, filter)
            }
        }

        private const val PRINTER_CONNECT_TYPE_WIFI = 0
        private const val PRINTER_CONNECT_TYPE_BLUETOOTH = 1
        /**
         * Request codes passed to startActivityForResult and matched in onActivityResult; they
         * must stay distinct.
         */
        private const val REQUEST_CODE_ENABLE_BLUETOOTH = 0x1000
        private const val REQUEST_CODE_SELECT_PAPER_WIDTH = 0x1001
    }

    /**
     * Returns the last value passed to setBluetoothEnabled.
     */
    override fun isConnected(): Boolean = loading
    override fun setBluetoothEnabled(v: Boolean) {
        loading = v
        if (v) showLoading3() else hideLoading3()
    }

    override fun onDeviceConnected(data: BluetoothDetails) {
        ToastUtil.showToast(R.string.oc_label_printer_connect_success)
        // Only one device is marked connected at a time: the previous one is cleared before the
        // new one is flagged, and then all rows are redrawn.
        connectedDevice?.connected = false
        connectedDevice = data.apply { connected = true }
        refreshDeviceStates(data.address)
    }
}
