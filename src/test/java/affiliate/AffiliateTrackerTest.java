/*
 * Tests how AffiliateTracker picks tracking keys out of a link and hands them to two readers, the
 * true side and the false side. The tracker is a shared singleton, so each test drains both sides
 * to leave nothing pending for the next one.
 */
package affiliate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.ixtefen.android.ocha.ochamobile.view.splash.OMSplashActivity_;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AffiliateTrackerTest {

    @Test
    public void deepLinkKeepsTrackingKeysUntilBothSidesReadThem() {
        AffiliateTracker tracker = AffiliateTracker.getInstance();
        // other=x is not a tracking key and the empty utm_medium is dropped, leaving two entries.
        tracker.handleUri(Uri.parse("https://shop.example/item?affiliate_trackid=a1&utm_source=fb&utm_medium=&other=x"));

        // Handling a link does not switch the tracker on by itself.
        assertFalse(tracker.isEnabled());
        assertTrue(tracker.hasPendingAffiliate(true));
        // The false side sees nothing pending until the true side has read the map.
        assertFalse(tracker.hasPendingAffiliate(false));
        Map<String, String> page = tracker.getAffiliateMap(true);
        assertEquals(2, page.size());
        assertEquals("a1", page.get("affiliate_trackid"));
        assertEquals("fb", page.get("utm_source"));
        assertTrue(tracker.hasPendingAffiliate(false));
        assertEquals(page, tracker.getAffiliateMap(false));
        // After both sides have read, the keys are gone.
        assertNull(tracker.getAffiliateMap(true));
    }

    @Test
    public void appSchemeTakesTheNestedNavigateUrl() {
        AffiliateTracker tracker = AffiliateTracker.getInstance();
        // The app-scheme link's own utm_source is ignored; the keys come from the decoded
        // navigate_url.
        tracker.handleUri(Uri.parse("shopeevn://open?utm_source=outer&navigate_url="
                + Uri.encode("https://shop.example/p?utm_campaign=sale")));
        Map<String, String> params = tracker.getAffiliateMap(true);
        assertEquals(1, params.size());
        assertEquals("sale", params.get("utm_campaign"));
        // Drains the false side so the singleton starts the next test empty.
        tracker.getAffiliateMap(false);
    }

    @Test
    public void theLinkThatOpensTheAppLeavesItsTrackingKeys() {
        // Launching the splash activity with a VIEW intent must pass the intent's data URI to the
        // tracker.
        Robolectric.buildActivity(OMSplashActivity_.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/open?utm_campaign=launch"))).create();
        assertEquals("launch", AffiliateTracker.getInstance().getAffiliateMap(true).get("utm_campaign"));
        // Drained for the same reason as in the previous test.
        AffiliateTracker.getInstance().getAffiliateMap(false);
    }
}
