/*
 * Shows connection details for this device and its host in five read-only rows. loadConnectionInfo
 * checks for a lifecycle registry, greys the row contents, installs a NetworkCheckPresenter and
 * asks it to check the network. The presenter answers through onConnectionInfo, which fills the
 * rows.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting.host

import androidx.core.content.ContextCompat
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ocha.mobile.vn.R
import navigation.Navigator
import app.task.assign.NetworkCheckPresenter
import app.task.view.NetworkCheckView
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById
import app.core.DeviceInfo
import app.core.NetworkUtil

@EActivity
open class OMHostSettingActivity : BaseActivity<NetworkCheckPresenter>(), NetworkCheckView{

    @ViewById lateinit var mCurrentDevice: OcTitleContentRowView
    @ViewById lateinit var mDeviceType: OcTitleContentRowView
    @ViewById lateinit var mDeviceIP: OcTitleContentRowView
    @ViewById lateinit var mHostName: OcTitleContentRowView
    @ViewById lateinit var mHostIP: OcTitleContentRowView

    @AfterViews
    fun loadConnectionInfo() {
        // Without a registry the presenter is never created and checkNetwork is never called, so
        // onConnectionInfo is not requested.
        if (!hasLifecycleRegistry()) {
            Navigator.navigateToLogin(this)
            return
        }
        setTitle(getString(R.string.oc_title_connection))
        // All five rows get the same content color, set before any content arrives.
        mCurrentDevice.setContentTextColor(ContextCompat.getColor(getBaseContext(), R.color.oc_no_item_text))
        mDeviceType.setContentTextColor(ContextCompat.getColor(getBaseContext(), R.color.oc_no_item_text))
        mDeviceIP.setContentTextColor(ContextCompat.getColor(getBaseContext(), R.color.oc_no_item_text))
        mHostName.setContentTextColor(ContextCompat.getColor(getBaseContext(), R.color.oc_no_item_text))
        mHostIP.setContentTextColor(ContextCompat.getColor(getBaseContext(), R.color.oc_no_item_text))
        setPresenter(NetworkCheckPresenter(this))
        getLifecycleRegistry()!!.injectShiftView(getPresenter()!!)
       getPresenter()!! .checkNetwork()
    }

  /**
   * Device type is always the client label. A null host name, host IP or local IP is shown as
   * empty text rather than leaving the row unchanged.
   */
  override fun onConnectionInfo(connected: Boolean, ip: String?, name: String?) {
    mCurrentDevice.setContent(DeviceInfo.getDeviceModel())
    mDeviceType.setContent(R.string.oc_label_host_device_type_client)
    mDeviceIP.setContent(NetworkUtil.getLocalIpAddress() ?: "")
    mHostName.setContent(name ?: "")
    mHostIP.setContent(ip ?: "")
  }

}
