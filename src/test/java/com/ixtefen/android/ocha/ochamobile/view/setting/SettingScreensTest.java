/*
 * Robolectric tests of the settings screens, each run inside a SignedIn session whose close, at
 * the end of the try block, finishes pending prints, signs out and stops the cloud server. One
 * test turns on keep-screen-on, then checks the window flag and that a freshly built screen reads
 * the switch back as on. Another follows the terms and privacy rows into the web-view screen and
 * checks the page it loads. The last sends an issue report and reads the uploaded files back from
 * a LogServer. Waits go through SignedIn.await, which runs the main looper until its condition
 * holds or 30 s pass.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.ixtefen.android.ocha.ochamobile.view.setting.others.OMSettingOthersActivity_;
import com.ixtefen.android.ocha.ochamobile.view.webview.WebviewActivity_;
import com.ixtefen.android.ocha.framework.monitor.FileLogger;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ocha.mobile.vn.R;

import java.util.Map;

import logserver.LogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void keepScreenOnIsStoredAndAppliedToTheWindow() throws Exception {
        try (SignedIn session = new SignedIn()) {
            OMSettingOthersActivity_ others = Robolectric.buildActivity(OMSettingOthersActivity_.class).setup().get();
            // The switch is read only once the loading view is gone. await returns quietly at its
            // 30 s deadline, so a timeout shows up as the assertion below failing.
            SignedIn.await(() -> others.getLoading() != null && others.getLoading().getVisibility() == View.GONE);
            // A fresh session starts with the switch off, so the click below is what turns it on.
            assertFalse(others.mScreenOnSwitch.isChecked());

            others.mScreenOnSwitch.performClick();
            assertTrue(session.app.isReady());
            // The mask keeps only the keep-screen-on bit, so other flags set on the window do not
            // affect the check.
            assertTrue((others.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

            // A second instance has to read the stored value rather than the first screen's state,
            // which is what shows the choice was kept.
            OMSettingOthersActivity_ reopened = Robolectric.buildActivity(OMSettingOthersActivity_.class).setup().get();
            // This waits until the switch shows checked or 30 s pass. In the second case the
            // assertion below fails.
            SignedIn.await(reopened.mScreenOnSwitch::isChecked);
            assertTrue(reopened.mScreenOnSwitch.isChecked());
        }
    }

    @Test
    public void termsAndPrivacyOpenInTheWebViewScreen() throws Exception {
        try (SignedIn session = new SignedIn()) {
            OMSettingOthersActivity_ others = Robolectric.buildActivity(OMSettingOthersActivity_.class).setup().get();
            others.findViewById(R.id.oc_row_terms).performClick();
            // Each getNextStartedActivity call takes the next started intent off the queue, so
            // reading it right after each click pairs the intents with their rows.
            Intent terms = shadowOf(others).getNextStartedActivity();
            others.findViewById(R.id.oc_row_policy).performClick();
            Intent policy = shadowOf(others).getNextStartedActivity();
            // Only the privacy intent's title extra is checked here. The terms intent is checked
            // by opening it in the web screen.
            assertEquals(others.getString(R.string.oc_label_privacy_policy), policy.getStringExtra("title"));

            // The web screen is built from the captured intent, just as the terms row starts it.
            WebviewActivity_ web = Robolectric.buildActivity(WebviewActivity_.class, terms).setup().get();
            assertEquals(web.getString(R.string.oc_label_terms_of_service), web.getTitle().toString());
            // The loaded URL must be the url extra followed by "?lang=" and the app's language.
            // For a url U and language L, the page is U?lang=L.
            assertEquals(terms.getStringExtra("url") + "?lang=" + session.app.getLanguage(),
                    shadowOf(web.mWebView).getLastLoadedUrl());
        }
    }

    @Test
    public void aReportedIssueUploadsTheAppsLogsToTheLogServer() throws Exception {
        // Resources in try-with-resources close in reverse order, so the log server stops before
        // the session signs out.
        try (SignedIn session = new SignedIn(); LogServer logs = LogServer.start()) {
            // commit writes the preference synchronously, so the value is already stored when the
            // report screen is built on the next lines.
            session.app.getSharedPreferences("log_server", Context.MODE_PRIVATE).edit().putString("url", logs.url()).commit();
            // This marker line is written before the report so that it has to show up in an
            // uploaded log file.
            FileLogger.writeLog("a line before the report");
            OMReportIssueActivity_ report = Robolectric.buildActivity(OMReportIssueActivity_.class).setup().get();

            report.findViewById(R.id.oc_report_button).performClick();
            // The first wait ends once any file has reached the log server. The second ends once
            // the report screen's loading view is hidden.
            SignedIn.await(() -> !logs.logFiles().isEmpty());
            SignedIn.await(() -> report.getLoading().getVisibility() == View.GONE);

            Map<String, byte[]> files = logs.logFiles();
            // Only files whose names start with app_ are searched, and any one of them that
            // contains the marker is enough.
            assertTrue(files.keySet().stream().anyMatch(name -> name.startsWith("app_")
                    && new String(files.get(name)).contains("a line before the report")));
            // The shop's bill and order tables, each in a database file of its own.
            assertTrue(new String(files.get("dbcart"), java.nio.charset.StandardCharsets.ISO_8859_1).contains("CREATE TABLE dbcart"));
            // ISO_8859_1 maps each byte to exactly one char, so the binary database file decodes
            // without loss and its ASCII schema text can be searched.
            assertTrue(new String(files.get("dborder"), java.nio.charset.StandardCharsets.ISO_8859_1).contains("CREATE TABLE dborder"));
            // Once the report is done, the screen's title shows the thanks text.
            assertEquals(report.getString(R.string.oc_label_thanks_for_inform),
                    ((OcTextView) report.findViewById(R.id.oc_report_title)).getText().toString());
        }
    }
}
