/*
 * Lets the user send a problem report by uploading log files named after two local tables, then
 * turns the screen into a thank-you state. setupViews registers statusReceiver for the uploader's
 * success and failure actions and wires the close and send buttons. sendReport shows a transparent
 * loading view and starts the upload, and statusReceiver hides it again and shows either a toast
 * or showSuccess. onDestroy unregisters the receiver, so setupViews must have run before the
 * activity is destroyed.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import com.ixtefen.android.ocha.commonui.widget.OcButton
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.framework.monitor.FileLogger
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ocha.mobile.vn.R
import app.order2.Logger3
import app.order2.UserSession
import ids.MemberViewIds
import logging.FileLoggerActions
import app.presenter.BasePresenter
import app.presenter.BaseView
import app.printing.ToastUtil
import app.core.NetworkUtil
import app.core.ReceiverRegistrar

open class OMReportIssueActivity : BaseActivity<BasePresenter<BaseView>?>() {

  private val tableNames = arrayOf(
    "dbcart",
    "dborder"
  )
  /**
   * Filled from tableNames in setupViews and passed as the file list to FileLogger.uploadLogs, so
   * it stays empty until setupViews runs.
   */
  private val logFiles = arrayListOf<String>()

  // Receives the result of the log upload started in sendReport()
  private val statusReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
      Logger3.log("FileLoggerStatusBroadcastReceiver onReceive:" + intent?.action)
      intent ?: return
      when (intent.action) {
        FileLoggerActions.actionFailed()  -> {
          this@OMReportIssueActivity.hideProgress()

          // A status code of 429 shows the already-sent message and returns before the generic
          // network toast. A missing code defaults to 0 and falls through to the network error.
          if (intent.getIntExtra(FileLoggerActions.extraStatusCode(), 0) == 429) {
            ToastUtil.showToast(R.string.oc_alert_sent_report_already)
            return
          }
          ToastUtil.showToast(R.string.oc_error_network)
        }
        FileLoggerActions.actionSuccess() -> {
          this@OMReportIssueActivity.hideProgress()

          showSuccess()
        }

      }
    }

  }

  fun setupViews() {

    val filter = IntentFilter().apply {
      addAction(FileLoggerActions.actionSuccess())
      addAction(FileLoggerActions.actionFailed())
    }
    ReceiverRegistrar.registerReceiverWithExport(this, statusReceiver, filter, true)

    logFiles.apply {
      addAll(tableNames)
    }

    findViewById<ImageView>(MemberViewIds.reportClose).setOnClickListener { finish() }
    findViewById<OcButton>(MemberViewIds.reportButton).setOnClickListener { sendReport() }
  }

  /**
   * Reuses the same screen for the result. The title and button text change, and the button now
   * closes the activity instead of sending again.
   */
  private fun showSuccess() {
    findViewById<OcTextView>(MemberViewIds.reportTitle).setText(getString(R.string.oc_label_thanks_for_inform))
    findViewById<OcButton>(MemberViewIds.reportButton).apply {
      setText(R.string.oc_button_ok)
      setOnClickListener {
        finish()
      }
    }
    val text =
      SpannableStringBuilder(getString(R.string.oc_label_report_successfully)).append(" ")
    SpannableString("https://help.cs.order.example/portal/category/530?source=103").apply {
      // Bolds characters 0 to 60 of the appended string. The span is set before appending, so the
      // builder keeps it when the text is copied in.
      setSpan(StyleSpan(Typeface.BOLD), 0, 60, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
      text.append(this)
    }
    findViewById<OcTextView>(MemberViewIds.reportMessage).text = text
  }

  fun sendReport() {
    // Without a network the upload never starts and no progress is shown, so the receiver gets no
    // broadcast for this tap.
    if (!NetworkUtil.isNetworkAvailable()) {
      ToastUtil.showToast(R.string.oc_error_network)
      return
    }
    this.showProgress()
    // The outcome is delivered to statusReceiver
    FileLogger.uploadLogs(
        0L,
        true,
        "token",
        UserSession.getUserId(),
        UserSession.getShopId(),
        logFiles
    )
  }

  override fun showProgress() {
    getLoadingView().setBackgroundColor(android.graphics.Color.TRANSPARENT)
    getLoadingView().visibility = View.VISIBLE
  }

  override fun onDestroy() {
    unregisterReceiver(statusReceiver)
    super.onDestroy()
  }

}
