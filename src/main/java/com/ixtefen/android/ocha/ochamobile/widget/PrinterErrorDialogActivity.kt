/*
 * Shows a printer error message with positive and negative buttons, and posts the user's choice as
 * a DialogResult on the app event bus. Callers launch it through start and pass a source id, which
 * is echoed back in the result so subscribers can tell which request it answers. Choosing negative
 * with the checkbox ticked also sets the app's expiryTime four hours ahead.
 */
package com.ixtefen.android.ocha.ochamobile.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.R.id as IdResources
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ocha.mobile.vn.R

open class PrinterErrorDialogActivity : AppCompatActivity() {

    private var source = 0
    private var content: String = ""

    // result 1 = positive button, 2 = negative button or back
    private fun onNegativeClick(checkbox: CheckBox, view: View) {
        if (checkbox.isChecked) {
            // 4 * 60 * 60 * 1000 = 14,400,000 ms, which is four hours from the current time.
            OchaMobileApp.getInstance()
                .expiryTime = System.currentTimeMillis() + (4 * 60 * 60 * 1000)
        }
        OchaMobileApp.getInstance().eventBus.post(DialogResult(source, 2))
        finish()
    }

    private fun onPositiveClick(view: View) {
        OchaMobileApp.getInstance().eventBus.post(DialogResult(source, 1))
        finish()
    }

    /**
     * Back reports the same result as the negative button but never sets expiryTime, even when the
     * checkbox is ticked.
     */
    override fun onBackPressed() {
        OchaMobileApp.getInstance().eventBus.post(DialogResult(source, 2))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocha_dialog_view_error)
        // Missing extras fall back to source 0 and empty content.
        source = intent.getIntExtra("source", 0)
        content = intent.getStringExtra("content") ?: ""
        val checkbox = findViewById<CheckBox>(IdResources.checkbox)
        findViewById<TextView>(R.id.content).setText(content)
        findViewById<View>(R.id.oc_btn_negative).setOnClickListener { onNegativeClick(checkbox, it)  }

        findViewById<View>(R.id.oc_btn_positive).setOnClickListener { onPositiveClick(it) }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(OchaMobileApp.getInstance().langContext)
    }

    companion object {
        fun start(source: Int, content: String, context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-activity context such as the
            // application context.
            context.startActivity(
                Intent(context, PrinterErrorDialogActivity::class.java)
                    .putExtra("source",source)
                    .putExtra("content", content)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    class DialogResult(private val source: Int, private val result: Int) {
        fun getSource(): Int {
            return source
        }

        /**
         * Only result 1 counts as positive; 2 and any other value read as negative.
         */
        fun isPositive(): Boolean {
            return result == 1
        }
    }
}
