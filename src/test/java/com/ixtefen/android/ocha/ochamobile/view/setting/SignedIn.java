package com.ixtefen.android.ocha.ochamobile.view.setting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.MobileVerifyResponseModel;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.DeviceInfo;
import app.core.NetworkUtil;
import app.login.LoginPrepareRepository;
import cloud.CloudServer;

/** The seed shop's owner signed in on the cloud stand-in, as the sign-in screen leaves the app. */
public final class SignedIn implements AutoCloseable {
    public final CloudServer cloud;
    public final OchaMobileApp app;

    public SignedIn() throws Exception {
        this(CloudServer.DEFAULT_SEED);
    }

    /** On a stand-in started from the given seed file. */
    public SignedIn(String seed) throws Exception {
        cloud = CloudServer.start(seed);
        app = OchaMobileApp.getInstance();
        NetworkUtil.setServerUrl(cloud.url());
        // The splash stores the device serial before sign-in.
        DeviceInfo.initSerial();
        LoginService service = app.getApplicationComponent().retrofit().create(LoginService.class);
        MobileVerifyResponseModel verify = new LoginPrepareRepository(service)
                .preparePasswordLogin("0901234567", "owner").toBlocking().single();
        GetLoginTokenResponseModel signedIn = new app.login.LoginRepository(service)
                .loginWithPassword("lotus123", verify.salt, verify.verifyCode).toBlocking().single();
        try {
            app.onLoginSuccess(signedIn);
        } catch (NullPointerException syncTasksNotInTheSessionGraphYet) {
            // The session and the user are set before the sync receiver runs; its tasks come with the data sync.
        }
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void close() throws Exception {
        cloud.close();
    }
}
