/*
 * Checks the update reminder that the splash screen opens at start, using a local CloudServer
 * whose seed lists a newer release. seedWithRelease builds that seed file, and reminderAtStart
 * drives the splash until it launches the reminder and hands back the launching intent. Each test
 * then builds reminder activities from that intent and checks the buttons, the result and the
 * splash's sign-in button. The splash activity is passed back through a one-slot array, since the
 * helper returns the intent.
 */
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

    /** A seed whose version check answers a newer release, and this version unsupported when minSupported is above it. */
    private static String seedWithRelease(int minSupported) throws Exception {
        // Starts from the default seed so every other answer of the server stays as usual, then
        // edits only the client_release section.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(CloudServer.DEFAULT_SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject release = new JsonObject();
        // Integer.MAX_VALUE as the version number makes this release newer than any installed
        // version code.
        release.addProperty("version_number", Integer.MAX_VALUE);
        release.addProperty("changelog", "Faster printing");
        seed.getAsJsonObject("client_release").getAsJsonArray("releases").add(release);
        seed.getAsJsonObject("client_release").addProperty("min_supported_version", minSupported);
        // The edited seed goes to a temporary file because CloudServer.start takes a path; the
        // file is removed when the JVM exits.
        File seedFile = File.createTempFile("seed", ".json");
        seedFile.deleteOnExit();
        Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return seedFile.getPath();
    }

    private static Intent reminderAtStart(CloudServer cloud, OMSplashActivity_[] splash) throws Exception {
        // Points the app's network calls at this test's server, so the splash's version check
        // reaches the edited seed.
        NetworkUtil.setServerUrl(cloud.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash[0] = Robolectric.buildActivity(OMSplashActivity_.class).setup().get();
        // Polls at most 100 times: each pass sleeps 50 ms of real time so the server thread can
        // answer, then runs 200 ms of queued main-thread work, stopping as soon as the splash has
        // started an activity.
        for (int i = 0; i < 100 && shadowOf(splash[0]).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
        Intent shown = shadowOf(splash[0]).getNextStartedActivity();
        assertEquals(UpdateReminderActivity_.class.getName(), shown.getComponent().getClassName());
        // Runs two more seconds of main-looper work so the splash finishes its own follow-up steps
        // before the test checks its views.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return shown;
    }

    @Test
    public void aNewerReleaseIsShownAtStartAndIsDismissedOrTakenAndTheStartGoesOn() throws Exception {
        // The test expects the update to be optional with a minimum of 13000, which relies on the
        // installed version code being at least that.
        try (CloudServer cloud = CloudServer.start(seedWithRelease(13000))) {
            Context app = RuntimeEnvironment.getApplication();
            OMSplashActivity_[] splash = new OMSplashActivity_[1];
            Intent shown = reminderAtStart(cloud, splash);

            // Built from the same intent the splash sent, so it shows that release's changelog.
            UpdateReminderActivity_ later = Robolectric.buildActivity(UpdateReminderActivity_.class, shown).setup().get();
            assertEquals("Faster printing", ((TextView) later.findViewById(R.id.change_log)).getText().toString());
            assertEquals(View.VISIBLE, later.findViewById(R.id.oc_btn_later).getVisibility());
            later.findViewById(R.id.oc_btn_later).performClick();
            assertTrue(later.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(later).getResultCode());
            // The update is optional, so the start goes on: with no saved token, the sign-in button shows.
            assertEquals(View.VISIBLE, splash[0].getMSignIn().getVisibility());

            // The store app answers the market link.
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()))
                    .addCategory(Intent.CATEGORY_DEFAULT);
            // Registers an activity for the market intent, so the package manager can resolve the
            // store link when update now is clicked.
            ResolveInfo store = new ResolveInfo();
            store.activityInfo = new ActivityInfo();
            store.activityInfo.packageName = "store";
            store.activityInfo.name = "store.Details";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);

            // A second reminder from the same intent, since the first one already finished.
            UpdateReminderActivity_ now = Robolectric.buildActivity(UpdateReminderActivity_.class, shown).setup().get();
            now.findViewById(R.id.oc_btn_ok).performClick();
            assertEquals(market.getData(), shadowOf(now).getNextStartedActivity().getData());
            assertTrue(now.isFinishing());
        }
    }

    @Test
    public void aVersionNoLongerSupportedKeepsTheStartBlocked() throws Exception {
        // A minimum supported version of Integer.MAX_VALUE is above any real version code, so the
        // update becomes mandatory.
        try (CloudServer cloud = CloudServer.start(seedWithRelease(Integer.MAX_VALUE))) {
            OMSplashActivity_[] splash = new OMSplashActivity_[1];
            UpdateReminderActivity_ blocked = Robolectric.buildActivity(UpdateReminderActivity_.class, reminderAtStart(cloud, splash)).setup().get();
            // With a mandatory update the later button is gone, so the reminder cannot be
            // dismissed, and the splash keeps its sign-in button hidden.
            assertEquals(View.GONE, blocked.findViewById(R.id.oc_btn_later).getVisibility());
            assertEquals(View.INVISIBLE, splash[0].getMSignIn().getVisibility());
        }
    }
}
