/*
 * Checks and requests Android runtime permissions described by the Permissions enum, and handles
 * their results. A request shows a rationale dialog first when the platform asks for one, and
 * records in rationaleShown that it did. The activity then passes its permission result to
 * handlePermissionResult, which reads that flag to decide whether a permanent denial leads to a
 * dialog offering the app settings page. The object is a singleton, so every activity that uses it
 * shares the flag.
 */
package com.ixtefen.android.ocha.ochamobile.view.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import com.ocha.mobile.vn.R
import app.core.NotificationPermission
import app.printing.MoveTableDialog
import logging.Logger2

/**
 * Utility classes to retrieve/request permissions.
 */
object PermissionUtils {
    /**
     * True when the last request went through the rationale dialog. handlePermissionResult then
     * returns a permanent denial without offering the settings page.
     */
    private var rationaleShown: Boolean = false
    /**
     * Request code for launching the settings screen; its result arrives in the calling activity's
     * onActivityResult.
     */
    private val SETTINGS_REQUEST_CODE: Int = 5945

    fun ensureBluetoothScanPermission(
        context: Activity,
        onGranted: (() -> Unit)? = null,
        onDenied: (() -> Unit)? = null
    ): Boolean {
        // Before Android 12, BLUETOOTH_SCAN is not a runtime permission, so it counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            onGranted?.invoke()
            return true
        }

        val permission = Permissions.BLUETOOTH_SCAN
        return if (hasPermission(context, permission)) {
            onGranted?.invoke()
            true
        } else {
            // onDenied runs before the request is issued, so it only learns that the permission
            // was missing. The user's answer reaches the activity's result callback later, and
            // false is returned at once.
            onDenied?.invoke()
            requestPermission(context, permission)
            false
        }
    }

    /** ensureBluetoothScanPermission, under the names the printer screens call. */
    fun requestPermissionWithCallbacks(context: Activity, onGranted: () -> Unit, onDenied: () -> Unit) =
        ensureBluetoothScanPermission(context, onGranted, onDenied)

    fun checkBluetoothPermissions(context: Activity, onGranted: () -> Unit, onDenied: () -> Unit) =
        ensureBluetoothScanPermission(context, onGranted, onDenied)

    fun ensurePermissions(context: Activity): Boolean = ensureBluetoothScanPermission(context)

    /**
     * Like ensurePermissions, this also starts a request when BLUETOOTH_SCAN is missing on Android
     * 12 or later.
     */
    fun hasBluetoothPermissions(context: Activity): Boolean = ensureBluetoothScanPermission(context)

    /**
     * Retrieve whether the permissions have already been granted.
     *
     * @param permissions permissions to be queried
     * @return true if the permission has already been granted,
     * false otherwise.
     */
    fun hasPermissions(context: Context, vararg permissions: Permissions): Boolean {
        // An empty argument list yields true.
        return permissions.all { hasPermission(context, it) }
    }

    /**
     * A vararg of Permissions compiles to the same JVM signature as Array<Permissions>, so this
     * overload needs a distinct JVM name.
     */
    @JvmName("hasPermissionArray")
    fun hasPermissions(context: Context, permissions: Array<Permissions>): Boolean = hasPermissions(context, *permissions)

    fun requestPermission(activity: Activity, permission: Permissions) {
        Logger2.log("Permission has NOT been granted. Requesting permission.")
        // When the platform wants a rationale, the request is issued only from the dialog's OK
        // button; otherwise it is issued directly.
        if(NotificationPermission.shouldShowRationale(activity, permission.permission)) {
            rationaleShown = true
            showRationaleDialog(
                activity,
                R.string.oc_button_ok
            ){ v ->
                ActivityCompat.requestPermissions(
                    activity, permission.permission, permission.requestCode
                )
            }
        } else {
            rationaleShown = false
            ActivityCompat.requestPermissions(
                activity, permission.permission, permission.requestCode
            )
        }
    }

    /**
     * Merges the strings of every entry into one request under the caller's requestCode; for
     * example, CAMERA and BLUETOOTH_SCAN give a two-element array. If any one entry needs a
     * rationale, the dialog is shown first.
     */
    fun requestPermissions(activity: Activity, permissions: Array<Permissions>, requestCode: Int) {
        Logger2.log("Permission has NOT been granted. Requesting permission.")
        if(permissions.any { NotificationPermission.shouldShowRationale(activity, it.permission) } ) {
            rationaleShown = true
            showRationaleDialog(
                activity,
                R.string.oc_button_ok
            ){ v ->
                ActivityCompat.requestPermissions(
                    activity, permissions.flatMap { it.permission.toList() }.toTypedArray(), requestCode
                )
            }
        } else {
            rationaleShown = false
            ActivityCompat.requestPermissions(
                activity, permissions.flatMap { it.permission.toList() }.toTypedArray(), requestCode
            )
        }
    }

    /**
     * Handles the result the permission request.
     *
     * @param permissions Permissions which were requested.
     * @param grantResults Results of the permission request.
     * @return true if the permission was successfully granted.
     * If permission was not granted and can no longer be requested, it may display a dialog
     * to launch the app settings page.
     */
    fun handlePermissionResult(
        activity: Activity,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        // An empty result arrives when the request was interrupted before the user answered, and
        // it counts as not granted.
        if (grantResults.isEmpty()) {
            return false
        }

        // The arrays are indexed together. The first denied entry returns false, and true comes
        // only when every entry is granted.
        for (position in permissions.indices) {
            if (grantResults[position] != PermissionChecker.PERMISSION_GRANTED) {
                // Permission was denied.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permissions[position]
                    )
                ) {
                    // Permission was denied and the "Never ask again" checkbox was selected.
                    // Open the app settings page instead.
                    if(rationaleShown) {
                        // A request that already went through the rationale dialog returns its
                        // permanent denial here without offering the settings page.
                        return false
                    } else {
                        rationaleShown = false
                        showRationaleDialog(
                            activity,
                            R.string.oc_button_settings
                        ) {
                            // Opens the app settings page to allow granting the permission.
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            )
                            // A package URI carrying this app's name opens the app's own details
                            // page, where the permission can be turned on.
                            intent.data = Uri.fromParts(
                                "package", activity.packageName, null
                            )
                            activity.startActivityForResult(
                                intent,
                                SETTINGS_REQUEST_CODE
                            )
                        }
                    }
                }
                // The permission was denied but a rationale is still possible, so no dialog is
                // shown and the caller may request again.
                return false
            }
        }
        return true
    }

    /**
     * Shows a simple dialog to explain the permission rationale.
     */
    private fun showRationaleDialog(
        context: Context,
        @StringRes positiveResId: Int,
        positiveListener: View.OnClickListener
    ) {
        // The context is cast to Activity, so a plain Context would throw ClassCastException;
        // every caller in this object passes an Activity.
        MoveTableDialog(
            context as Activity,
            titleResId = R.string.oc_label_permission_rationale,
            positiveResId = positiveResId,
            positiveListener = positiveListener,
            negativeResId = R.string.oc_button_later
        ).show()
    }

    fun hasPermission(context: Context, permission: Permissions): Boolean {
        // Passes the entry's whole string array, so an entry such as READ_STORAGE can check
        // several permissions in one call.
        return NotificationPermission.hasPermissions(context, permission.permission)
    }

    /**
     * Defines the permissions required in the app and the requestCode to use during a permission
     * request.
     */
    @Suppress("EnumEntryName")
    enum class Permissions(val permission: Array<String>, val requestCode: Int) {
        /**
         * Each entry carries its own request code from 1 to 7. requestPermission uses that code,
         * while requestPermissions sends the caller's code instead.
         */
        CAMERA(arrayOf(Manifest.permission.CAMERA), 1),
        READ_STORAGE(
            NotificationPermission.mediaPermissions,
            2
        ),
        WRITE_STORAGE(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 3),
        BLUETOOTH_RELATED_COARSE(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 4),
        BLUETOOTH_RELATED_FINE(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 5),
        @RequiresApi(Build.VERSION_CODES.S)
        BLUETOOTH_SCAN(arrayOf(Manifest.permission.BLUETOOTH_SCAN), 6),
        @RequiresApi(Build.VERSION_CODES.S)
        BLUETOOTH_CONNECT(arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 7)
    }
}
