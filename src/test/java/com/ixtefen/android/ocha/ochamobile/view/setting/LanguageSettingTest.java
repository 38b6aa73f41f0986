/*
 * Drives the language setting end to end in a signed-in session. The settings screen opens the
 * language screen, and picking English stores "en" in the app and in its private preferences under
 * PREFERENCE_LANGUAGE, then restarts into the home screen as a fresh task. A language screen built
 * afterwards runs in English. Picking Vietnamese then restarts into a home screen whose resources
 * use the Vietnamese locale.
 */
package com.ixtefen.android.ocha.ochamobile.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.language.LanguageSettingActivity_;
import com.ocha.mobile.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {

    @Test
    public void theLanguageChosenFromSettingsIsStoredAndTheScreensRestartInIt() throws Exception {
        // SignedIn is closed by try-with-resources whether the test passes or fails; session.app
        // is the application whose language and preferences the asserts read.
        try (SignedIn session = new SignedIn()) {
            OMSettingsActivity_ settings = Robolectric.buildActivity(OMSettingsActivity_.class).setup().get();
            settings.findViewById(R.id.oc_setting_language).performClick();
            Intent open = shadowOf(settings).getNextStartedActivity();
            LanguageSettingActivity_ language = Robolectric.buildActivity(LanguageSettingActivity_.class, open).setup().get();
            // Before any choice the app reports Vietnamese, and the language screen marks the
            // Vietnamese row as selected.
            assertEquals("vi", session.app.getLanguage());
            assertTrue(language.mLanguageText.isSelected());

            language.mLanguageEnglish.performClick();
            assertEquals("en", session.app.getLanguage());
            assertEquals("en", session.app.getSharedPreferences(OchaMobileApp.class.getName(), Context.MODE_PRIVATE)
                    .getString("PREFERENCE_LANGUAGE", null));
            Intent restart = shadowOf(language).getNextStartedActivity();
            assertEquals(OMHomeActivity_.class.getName(), restart.getComponent().getClassName());
            // The exact flag set is compared, so any extra flag on the restart intent fails this
            // check.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

            // Built without an intent, as a restarted screen would be, so its locale can only come
            // from the stored choice.
            LanguageSettingActivity_ restarted = Robolectric.buildActivity(LanguageSettingActivity_.class).setup().get();
            assertEquals("en", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertTrue(restarted.mLanguageEnglish.isSelected());

            // Tiếng Việt: the home screen that the app restarts into shows its Vietnamese text.
            restarted.mLanguageText.performClick();
            assertEquals("vi", session.app.getLanguage());
            // The restart intent from the Vietnamese choice is used as-is to build the home screen
            // it names.
            OMHomeActivity_ home = Robolectric.buildActivity(OMHomeActivity_.class, shadowOf(restarted).getNextStartedActivity()).setup().get();
            assertEquals("vi", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals("Cài đặt", ((TextView) home.findViewById(R.id.home_setting)).getText().toString());
        }
    }
}
