/*
 * Tests LoginCredentialCache over a GCache. saveLogin keeps the encoded password and the user name
 * under the mobile number, and user name case doesn't matter when looking them up. saveCredentials
 * keeps a salted hash, its salt and a token. findCredentials returns them only when the given
 * password hashes to the stored value, again ignoring user name case.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.CryptoUtil;
import cache.GCacheImpl;

@RunWith(RobolectricTestRunner.class)
public class LoginCredentialCacheTest {

    private final LoginCredentialCache cache = new LoginCredentialCache(new GCacheImpl(RuntimeEnvironment.getApplication()), new Gson());

    @Test
    public void anAcceptedLoginKeepsThePasswordHashAndUserNameUnderTheMobileWhateverTheUserNameCase() {
        cache.saveLogin("0901234567", "Owner", "lotus123");

        // Saved as "Owner" and read as "owner"; the stored value equals CryptoUtil.encodePassword
        // of the password.
        assertEquals(CryptoUtil.encodePassword("lotus123"), cache.encryptPassword("0901234567", "owner"));
        // getUsername returns the name with its original case.
        assertEquals("Owner", cache.getUsername("0901234567"));
        // An unknown mobile number gives null.
        assertNull(cache.getPasswordHash("0907654321", "owner"));
    }

    @Test
    public void savedCredentialsComeBackOnlyForThePasswordThatMatchesTheirSaltedHash() {
        GetLoginTokenResponseModel token = new GetLoginTokenResponseModel();
        token.shopId = 1001;
        // The hash is made with salt "a1b2", so a lookup must hash the offered password with that
        // stored salt to match.
        cache.saveCredentials("0901234567", "owner", CryptoUtil.hashPassword("lotus123", "a1b2"), "a1b2", token);

        assertNotNull(cache.findCredentials("0901234567", "OWNER", "lotus123"));
        assertEquals(1001, cache.findCredentials("0901234567", "owner", "lotus123").tokenResponseModel.shopId);
        // A wrong password gives null rather than an error.
        assertNull(cache.findCredentials("0901234567", "owner", "wrong"));
    }
}
