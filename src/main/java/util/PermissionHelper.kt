package util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The phone-state permission that the start needs for the device serial: asks for it and reads
 * the answer.
 */
object PermissionHelper {
    private const val REQUEST_CODE = 1

    @JvmStatic
    fun hasPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun requestPermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), REQUEST_CODE)
    }

    /**
     * Answers only its own request: granted when every asked permission was granted.
     */
    @JvmStatic
    fun onResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray, callback: (Boolean) -> Unit) {
        if (requestCode != REQUEST_CODE) {
            return
        }
        callback(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }
}
