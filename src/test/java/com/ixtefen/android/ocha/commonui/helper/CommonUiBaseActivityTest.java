/*
 * Builds a CommonUiBaseActivity subclass that asks for Vietnamese and checks that the resources of
 * the created activity carry that language as their first locale.
 */
package com.ixtefen.android.ocha.commonui.helper;

import static org.junit.Assert.assertEquals;

import com.ocha.mobile.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUiBaseActivityTest {

    /**
     * Robolectric instantiates the activity by reflection, so the nested class is public and
     * static.
     */
    public static class VietnameseActivity extends CommonUiBaseActivity {
        @Override
        public int getThemeResId() {
            return R.style.AppTheme;
        }

        @Override
        public String getLanguage() {
            return "vi";
        }
    }

    @Test
    public void theActivityRunsInTheLanguageItAsksFor() {
        // setup() takes the activity through creation to the resumed state before its resources
        // are read.
        VietnameseActivity activity = Robolectric.buildActivity(VietnameseActivity.class).setup().get();

        assertEquals("vi", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
