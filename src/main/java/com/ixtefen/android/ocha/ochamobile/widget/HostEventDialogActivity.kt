/*
 * Shows a message in a dialog-style activity that closes only through its OK button or a finish
 * broadcast. While started, it listens for ACTION_FINISH_HOST_EVENT_ACTIVITY and finishes on any
 * such intent. OK refreshes the session with its current expiry, closes screens through
 * Navigator.closeAll, then finishes.
 */
package com.ixtefen.android.ocha.ochamobile.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core.ReceiverRegistrar
import app.order2.UserSession
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ocha.mobile.vn.R
import navigation.Navigator

open class HostEventDialogActivity : AppCompatActivity() {

    @JvmField
    var message: String = ""

    private val eventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                finish()
            }
        }
    }

    private fun onOkClick(view: View) {
        OchaMobileApp.getInstance().refreshSession(UserSession.getSessionExpiry())
        Navigator.closeAll(this)
        finish()
    }

    /**
     * Must run after a layout holding content and oc_btn_ok is set, and after message is assigned,
     * because the text is copied only once.
     */
    fun showContent() {
        findViewById<TextView>(R.id.content).setText(message)
        findViewById<View>(R.id.oc_btn_ok).setOnClickListener { onOkClick(it) }
    }

    override fun onStart() {
        super.onStart()
        ReceiverRegistrar.registerReceiverWithExport(
            this,
            eventReceiver,
            IntentFilter("ACTION_FINISH_HOST_EVENT_ACTIVITY"),
            true
        )
    }

    override fun onStop() {
        super.onStop()
        // Exceptions from unregistering, such as a receiver that was never registered, are
        // swallowed so onStop cannot crash.
        try {
            unregisterReceiver(eventReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onBackPressed() {
        //do nothing
    }

    /**
     * The supplied context is ignored, so resources load through the app's langContext instead of
     * newBase.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(OchaMobileApp.getInstance().langContext)
    }
}
