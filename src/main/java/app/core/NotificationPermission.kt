/*
 * Checks whether the app may post notifications. If it may not, a dialog the user cannot dismiss
 * without choosing leads either to the runtime permission request or to the system settings. Below
 * Android 13 the check asks whether notifications are enabled, and accepting always opens
 * settings. From Android 13 the POST_NOTIFICATIONS permission is checked and requested. The object
 * also holds the media read permissions for the running Android version and two helpers that test
 * a group of permissions together.
 */
package app.core

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import resources.R

object NotificationPermission {

    /**
     * Chosen once when the object loads. Android 14 and later add partial visual media access to
     * Android 13's image and video permissions, and older versions use external storage read.
     */
    @JvmField
    val mediaPermissions =
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> arrayOf(
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
            )

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )

            else -> arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

    @JvmStatic
    fun checkNotificationPermission(activity: AppCompatActivity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            NotificationManagerCompat.from(activity).let { notificationManager ->
                if (notificationManager.areNotificationsEnabled().not()) {
                    activity.showNoticeDialog()
                }
            }
        } else if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            activity.showNoticeDialog()
        }
    }

    @SuppressLint("InlinedApi")
    private fun AppCompatActivity.requestNotificationPermission() {
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> openNotificationSettings()
            // True after an earlier denial; the user is then sent to settings instead of seeing a
            // second system prompt.
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS) -> {
                openNotificationSettings()
            }
            else -> ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS
                ),
                // request code of the notification permission request
                100
            )
        }
    }

    private fun AppCompatActivity.openNotificationSettings() {
        // runCatching also catches the failure when no activity can handle the intent. The app
        // details screen for this package is then opened instead, and if that fails too, the error
        // is only logged.
        runCatching {
            Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                putExtra(
                    Settings.EXTRA_CHANNEL_ID,
                    applicationInfo.uid
                )
                putExtra("app_package", packageName)
                putExtra("app_uid", applicationInfo.uid)
            }.let { intent ->
                startActivity(intent)
            }
        }.onFailure {
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", packageName, null)
                data = uri
            }.let { intent ->
                runCatching {
                    startActivity(intent)
                }.onFailure {
                    AppLog.errorFormat("PermissionAdapter", "enableNotification() >>> failed with $it")
                }
            }
        }
    }

    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(
            context,
            it
        ) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean = permissions.all {
        ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
    }

    private fun AppCompatActivity.showNoticeDialog() {
        val title = getString(R.string.notice)
        val laterMsg = getString(R.string.later)
        val confirmMsg = getString(R.string.oc_button_yes)
        val msg = getString(R.string.notification_permission)

        // The dialog is not cancelable, so it closes only through one of its two buttons.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(confirmMsg) { di, i ->
                onAcceptClicked(di, i)
            }
            .setNegativeButton(laterMsg) { di, i ->
                onCancelClicked(di, i)
            }
            .setCancelable(false)
            .show()
    }

    private fun AppCompatActivity.onAcceptClicked(di: DialogInterface, i: Int) {
        // The request or settings screen is started before the dialog is dismissed.
        requestNotificationPermission()
        di.dismiss()
    }

    private fun onCancelClicked(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
