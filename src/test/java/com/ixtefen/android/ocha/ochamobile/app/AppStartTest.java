/*
 * Runs the real OchaMobileApp under Robolectric against a CloudServer that this test starts and
 * the @After method closes. It builds the splash activity, clicks the language view and picks an
 * item in the dialog that opens. It then advances real time and the main looper together until
 * sign-in shows. A second OchaMobileApp, created and attached by hand, shows that the choice was
 * stored. The print helpers walk the decor view tree and write the visible text to standard
 * output.
 */
package com.ixtefen.android.ocha.ochamobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.android.ocha.ochamobile.view.splash.OMSplashActivity_;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.NetworkUtil;
import cloud.CloudServer;

/**
 * The start command (mvn -o -q test -Dtest=AppStartTest): the Application starts, the launcher
 * opens the splash, and what the splash shows is printed. A language chosen there is stored and
 * taken up by the next start of the Application. The cloud stand-in starts beside it, and the
 * server_url setting points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OchaMobileApp.class)
public class AppStartTest {
    /**
     * Assigned inside the test, once the server is started, and closed by stopCloud after it.
     */
    private CloudServer cloud;

    @After
    public void stopCloud() throws Exception {
        cloud.close();
    }

    @Test
    public void theAppOpensTheSplashAndTheNextStartKeepsTheChosenLanguage() throws Exception {
        OchaMobileApp app = (OchaMobileApp) RuntimeEnvironment.getApplication();
        // Robolectric has already created the application and run its onCreate, which sets the
        // static instance checked here.
        assertSame(app, OchaMobileApp.getInstance());
        cloud = CloudServer.start(CloudServer.DEFAULT_SEED);
        NetworkUtil.setServerUrl(cloud.url());
        System.out.println("The cloud stand-in serves " + cloud.url());
        // The permission is granted before the splash is built, so it is already held from the
        // splash's first lifecycle call.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        OMSplashActivity_ splash = Robolectric.buildActivity(OMSplashActivity_.class).setup().get();
        print("The splash screen shows:", splash);
        assertEquals(View.VISIBLE, splash.languageView.getVisibility());
        assertEquals(View.VISIBLE, splash.serverView.getVisibility());

        splash.languageView.performClick();
        // Item index 2 is the third entry of the language dialog; the checks that follow show it
        // sets the Vietnamese label and language code vi.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(app.getString(com.ocha.mobile.vn.R.string.oc_label_viet), splash.languageView.getText().toString());
        assertEquals("vi", app.getLanguage());
        System.out.println("Chose the language: " + splash.languageView.getText());

        // With no saved token the start-up check ends without a sign-in and the button shows.
        for (int i = 0; i < 100 && splash.mSignIn.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
        print("Then it shows:", splash);
        assertEquals(View.VISIBLE, splash.mSignIn.getVisibility());

        // A second application is built directly because Robolectric creates only one per test.
        OchaMobileApp next = new OchaMobileApp();
        // attachBaseContext is protected on ContextWrapper, so it is reached by reflection.
        // Passing the first app's base context gives the new app the same stored preferences.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(next, app.getBaseContext());
        // onCreate runs after the attach, in the order Android uses, so the language it reads
        // comes from what the splash saved.
        next.onCreate();
        assertEquals("vi", next.getLanguage());
        System.out.println("The next start takes up the language: " + next.getLanguage());
    }

    private static void print(String title, OMSplashActivity_ splash) {
        System.out.println(title);
        printViews(splash.getWindow().getDecorView(), splash);
    }

    /**
     * Goes depth first and stops at any view that is not shown, which also skips its children.
     */
    private static void printViews(View view, OMSplashActivity_ splash) {
        if (!view.isShown()) {
            return;
        }
        // The sign-in button is printed once, using the text of its inner view, and its children
        // are not visited, so that text is not printed twice.
        if (view == splash.mSignIn) {
            System.out.println("  [button] " + ((TextView) splash.mSignInText).getText());
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Clickable text views are marked as choices, and empty texts are left out.
            System.out.println("  " + (view.isClickable() ? "[choice] " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), splash);
            }
        }
    }
}
