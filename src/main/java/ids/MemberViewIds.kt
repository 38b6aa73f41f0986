package ids

import com.ocha.mobile.vn.R

/**
 * The report-issue screen's view ids under the names it looks them up by.
 */
object MemberViewIds {
    val reportClose = R.id.oc_report_close
    val reportButton = R.id.oc_report_button
    val reportTitle = R.id.oc_report_title
    val reportMessage = R.id.oc_report_message
}
