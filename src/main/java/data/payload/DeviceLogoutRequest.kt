/*
 * A logout payload; Gson writes from_logout, false by default, and device_name, empty by default.
 */
package data.payload

import base.ApiResponse
import com.google.gson.annotations.SerializedName

class DeviceLogoutRequest : ApiResponse() {
    @SerializedName("from_logout")
    var fromLogout: Boolean = false

    @SerializedName("device_name")
    var deviceName: String = ""
}
