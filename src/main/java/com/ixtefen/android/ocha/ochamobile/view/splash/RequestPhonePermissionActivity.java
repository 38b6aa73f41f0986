/*
 * Screen that explains why the phone-state permission is needed and returns RESULT_OK when the
 * user confirms; the back button is ignored.
 */
package com.ixtefen.android.ocha.ochamobile.view.splash;

import android.text.Html;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity;
import com.ocha.mobile.vn.R;

public class RequestPhonePermissionActivity extends BaseActivity {

    OcTextView messageView;

    OcTextView titleView;

    /**
     * Both views must already be bound. The message string is parsed as HTML, so its markup shows
     * as styling.
     */
    void populateTexts() {
        String appName = getString(R.string.oc_mobile_app_name);
        titleView.setText(
                getString(R.string.oc_title_permission_required, appName)
        );
        messageView.setText(
                Html.fromHtml(
                        getString(R.string.oc_label_phone_state_permission_rationale, appName)
                )
        );
    }

    void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // do NOT allow back
    }
}
