/*
 * Keeps the latest cellular signal level and ASU level reported by the telephony service.
 * startListening registers a PhoneStateListener for signal strength updates, but only when a SIM
 * is present. Each update is stored through setLevel and setAsuLevel, and only while
 * READ_PHONE_STATE is granted. Both values stay at -1 until the first stored update.
 */
package com.dalveren.hamster.netquality.strength

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder
import com.dalveren.hamster.netquality.utils.createLazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SignalStrengthManager {

    private var signalLevel = -1
    private var asuLevel = -1

    private val listener by createLazy {
        object : PhoneStateListener() {
            override fun onSignalStrengthsChanged(signalStrengthArg: SignalStrength) {
                super.onSignalStrengthsChanged(signalStrengthArg)
                // The permission is checked on every update, so after a revoke, new readings are
                // ignored and the old values remain.
                if (hasPhoneStatePermission) {
                    // Below M the level is not read, so signalLevel keeps its previous value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        setLevel(signalStrengthArg.level)
                    }
                    setAsuLevel(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // On Q and later the ASU comes from the first reported cell, or 0 when
                            // the list is empty.
                            signalStrengthArg.cellSignalStrengths.firstOrNull()?.asuLevel ?: 0
                        } else {
                            // gsmSignalStrength is already given in ASU (0-31, 99 if unknown).
                            signalStrengthArg.gsmSignalStrength
                        }
                    )
                }
            }
        }
    }

    private val hasPhoneStatePermission: Boolean
        get() {
            return ContextCompat.checkSelfPermission(
                AppContextHolder.context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        }

    private val hasSimCard: Boolean
        get() = telephonyManager?.simState?.let {
            // A missing telephony service, an absent SIM or an unknown SIM state all count as no
            // SIM.
            it != TelephonyManager.SIM_STATE_ABSENT && it != TelephonyManager.SIM_STATE_UNKNOWN
        } == true

    fun startListening() {
        if (hasSimCard) {
            // Registration runs on the main dispatcher, at once if already on the main thread.
            GlobalScope.launch(Dispatchers.Main.immediate) {
                telephonyManager?.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
            }
        }
    }

    private val telephonyManager: TelephonyManager?
        get() = AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    fun setLevel(level: Int) {
        signalLevel = level
    }

    fun setAsuLevel(asuLevel: Int) {
        this.asuLevel = asuLevel
    }
}
