/*
 * Screen that tells the user about an app release, drawn from the VersionRelease it holds.
 * updateViews picks the image, the title, the day countdown and the change log, and the two button
 * handlers either dismiss the screen or open the store listing. The result of isSupported()
 * decides the mode: when it is true, the later button is hidden, back presses are ignored, no
 * result is set, and updating ends with finishAffinity. Otherwise the screen can be dismissed and
 * returns RESULT_OK.
 */
package com.ixtefen.android.ocha.ochamobile.view.updatereminder;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionRelease;
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity;
import com.ocha.mobile.vn.R;

import app.order2.TimeUtils;
import app.printing.ToastUtil;
import app.util.AppUtils;
import app.util.DateDiffUtil;

public class UpdateReminderActivity extends BaseActivity {

	VersionRelease versionRelease;

	OcTextView updateTitle;
	OcTextView dayLeft;
	OcTextView labelDayLeft;
	ImageView topImage;

	void updateViews() {
		if (this.versionRelease == null) {
			finish();
		} else {
			if (versionRelease.isSupported()) {
				findViewById(R.id.oc_btn_later).setVisibility(View.GONE);
				findViewById(androidx.loader.R.id.action_divider).setVisibility(View.GONE);
				updateTitle.setText(R.string.oc_alert_version_not_supported);
				topImage.setImageResource(R.drawable.reminder_blocked);
			} else {
				// status 2: show a countdown of the days left until lastSupportDay
				if (versionRelease.supportStatus == 2) {
					topImage.setImageResource(R.drawable.reminder_count_down);
					findViewById(R.id.unsupported_day_left).setVisibility(View.VISIBLE);
					long lastSupportDay = versionRelease.lastSupportDay;
					long days = 0;
					// Days are counted only when lastSupportDay is still ahead; a past or equal
					// day leaves 0, and a negative count is clamped to 0.
					if (lastSupportDay > TimeUtils.currentTime()) {
						days = DateDiffUtil.daysUntil(versionRelease.lastSupportDay);
						if (days < 0) days = 0;
					}
					dayLeft.setText(String.format("%d", days));
					// Only counts above 1 swap in the days-left label, so 0 or 1 keep whatever
					// label the layout sets.
					if (days > 1) {
						labelDayLeft.setText(R.string.oc_label_days_left);
					}
					updateTitle.setText(R.string.oc_label_version_will_be_out_date);
				}
			}
			if (TextUtils.isEmpty(versionRelease.changeLog)) {
				findViewById(R.id.what_news).setVisibility(View.GONE);
			} else {
				// Newlines become <br> because Html.fromHtml treats plain line breaks as spaces;
				// the rewritten text is stored back into versionRelease.
				versionRelease.changeLog = versionRelease.changeLog.replaceAll("\n", "<br>");
				((OcTextView) findViewById(R.id.change_log)).setText(Html.fromHtml(versionRelease.changeLog));
			}
		}
	}

	private void setResultIfOptional() {
		if (!versionRelease.isSupported()) setResult(Activity.RESULT_OK);
	}

	private void openPlayStore() {
		if (AppUtils.openExternalLink(String.format("market://details?id=%s", getApplicationContext().getPackageName()), this)) return;
		else if (AppUtils.openExternalLink(String.format("http://play.google.com/store/apps/details?id=%s", getApplicationContext().getPackageName()), this)) return;
		else ToastUtil.Companion.showToast(R.string.oc_label_something_went_wrong);
	}

	@Override
	public void onBackPressed() {
		if (!versionRelease.isSupported()) dismissReminder();
	}

	void dismissReminder() {
		setResultIfOptional();
		finish();
	}

	void updateNow() {
		openPlayStore();
		setResultIfOptional();
		if (this.versionRelease.isSupported()) {
			try {
				finishAffinity();
				return;
			} catch (Exception ex) {
			}
		}
		finish();
	}
}
