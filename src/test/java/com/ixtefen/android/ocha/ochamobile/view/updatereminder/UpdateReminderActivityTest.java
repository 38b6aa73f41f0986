package com.ixtefen.android.ocha.ochamobile.view.updatereminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.ochamobile.view.splash.OMSplashActivity_;
import com.ocha.mobile.vn.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.NetworkUtil;
import cloud.CloudServer;

/**
 * The update reminder at start: the stand-in's version check answers a newer release, so the splash
 * shows the reminder; later dismisses it, and update now opens the store page.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateReminderActivityTest {

    @Test
    public void aNewerReleaseIsShownAtStartAndIsDismissedOrTaken() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(CloudServer.DEFAULT_SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject release = new JsonObject();
        release.addProperty("version_number", Integer.MAX_VALUE);
        release.addProperty("changelog", "Faster printing");
        seed.getAsJsonObject("client_release").getAsJsonArray("releases").add(release);
        File seedFile = File.createTempFile("seed", ".json");
        seedFile.deleteOnExit();
        Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));

        try (CloudServer cloud = CloudServer.start(seedFile.getPath())) {
            Context app = RuntimeEnvironment.getApplication();
            NetworkUtil.setServerUrl(cloud.url());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            OMSplashActivity_ splash = Robolectric.buildActivity(OMSplashActivity_.class).setup().get();
            for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            }
            Intent shown = shadowOf(splash).getNextStartedActivity();
            assertEquals(UpdateReminderActivity_.class.getName(), shown.getComponent().getClassName());

            UpdateReminderActivity_ later = Robolectric.buildActivity(UpdateReminderActivity_.class, shown).setup().get();
            assertEquals("Faster printing", ((TextView) later.findViewById(R.id.change_log)).getText().toString());
            assertEquals(View.VISIBLE, later.findViewById(R.id.oc_btn_later).getVisibility());
            later.findViewById(R.id.oc_btn_later).performClick();
            assertTrue(later.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(later).getResultCode());

            // The store app answers the market link.
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()))
                    .addCategory(Intent.CATEGORY_DEFAULT);
            ResolveInfo store = new ResolveInfo();
            store.activityInfo = new ActivityInfo();
            store.activityInfo.packageName = "store";
            store.activityInfo.name = "store.Details";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);

            UpdateReminderActivity_ now = Robolectric.buildActivity(UpdateReminderActivity_.class, shown).setup().get();
            now.findViewById(R.id.oc_btn_ok).performClick();
            assertEquals(market.getData(), shadowOf(now).getNextStartedActivity().getData());
            assertTrue(now.isFinishing());
        }
    }
}
