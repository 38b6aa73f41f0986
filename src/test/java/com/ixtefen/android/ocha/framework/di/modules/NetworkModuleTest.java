/*
 * Builds the network stack from NetworkModule in the order used by the application's start and
 * points it at a local CloudServer seeded with its default data. It then runs a refused password
 * login, a successful one and a logout. Every call is made blocking with toBlocking().single(), so
 * each step completes before the next assertion.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.MobileVerifyResponseModel;
import com.ixtefen.android.ocha.framework.service.login.LoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.NetworkUtil;
import app.core.TimeCalibrationStore;
import app.core.TimeSync;
import app.login.LoginPrepareRepository;
import auth.LoginRepository;
import cloud.CloudServer;
import retrofit2.Retrofit;

/**
 * The server_url setting sends the app's calls to the cloud stand-in: the prepare and login steps
 * sign the seed's owner in (a wrong password is refused), and logout drops the token there.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkModuleTest {

    @Test
    public void theServerUrlSettingTakesSignInAndLogoutToTheStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The try-with-resources block closes the server when the test ends, even after a failed
        // assertion.
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            // As the application's start does.
            NetworkUtil.init(app);
            // Time calibration is set before any request is built.
            TimeSync.INSTANCE.setTimeCalibration(TimeCalibrationStore.Companion.create(app));
            // The server URL is set before the Retrofit instance is created below, so the login
            // calls reach the local server.
            NetworkUtil.setServerUrl(cloud.url());
            NetworkModule module = new NetworkModule();
            // Each factory feeds the next: cookie jar, HTTP client, and then Retrofit with the
            // module's Gson.
            Retrofit retrofit = module.createRetrofit(module.createHttpClient(module.createCookieJar(app)), module.createGson());
            LoginService service = module.provideLoginService(retrofit);
            LoginPrepareRepository prepare = new LoginPrepareRepository(service);
            LoginRepository login = module.provideLoginRepository(service);

            // The prepare step returns the salt and the verify code that the login call needs.
            MobileVerifyResponseModel verify = prepare.preparePasswordLogin("0901234567", "owner").toBlocking().single();
            try {
                // fail() is reached only if the wrong password is accepted.
                login.loginWithPassword("wrong", verify.salt, verify.verifyCode).toBlocking().single();
                fail();
            } catch (NetworkException refused) {
                // The refusal arrives as a NetworkException with error code 102.
                assertEquals(102, refused.getErrorCode());
            }

            // A fresh salt and verify code are fetched for the second attempt instead of reusing
            // the first ones.
            verify = prepare.preparePasswordLogin("0901234567", "owner").toBlocking().single();
            GetLoginTokenResponseModel signedIn = login.loginWithPassword("lotus123", verify.salt, verify.verifyCode).toBlocking().single();
            // The default seed's owner belongs to shop 1001.
            assertEquals(1001, signedIn.shopId);
            // The token returned to the app is the one the server holds for the shop.
            assertTrue(cloud.shop().hasToken(signedIn.token.tokenId));

            login.logout().toBlocking().single();
            // Logout removes the token on the server side.
            assertFalse(cloud.shop().hasToken(signedIn.token.tokenId));
        }
    }
}
