/*
 * Gson-mapped device status that can check whether a new status differs from a previous one. Only
 * successful statuses count as changed, and unsuccessful ones never do.
 */
package app.subscription2

import com.ixtefen.android.ocha.domain.interactor.enumdata.ImsDeviceStatus
import com.google.gson.annotations.SerializedName

class DeviceStatusData {
    @SerializedName("device_id")
    private var deviceId: Long = 0

    @SerializedName("expiry")
    private var expiry: Long = 0

    @SerializedName("grace_period_end")
    private var gracePeriodEnd: Long = 0

    @SerializedName("expiry_warning_start")
    private var expiryWarningStart: Long = 0

    @SerializedName("is_success")
    private var isSuccess: Boolean = false

    @SerializedName("status")
    private var status: Long = ImsDeviceStatus.IMS_STATUS_NA.id

    companion object {
        private val DEFAULT = DeviceStatusData()
    }

    /**
     * Compares only status, expiry and gracePeriodEnd, and ignores deviceId and
     * expiryWarningStart. For example, a success against a null previous returns true, while
     * isSuccess false returns false even if the fields differ.
     */
    fun isChangedFrom(deviceStatusData: DeviceStatusData?): Boolean {
        //with success == true and
        if(isSuccess){
            //(A) no previous data or (B) one of the 3 fields changed
            return deviceStatusData == null || status != deviceStatusData.status ||
                    expiry != deviceStatusData.expiry || gracePeriodEnd != deviceStatusData.gracePeriodEnd
        }
        return false

    }
}
