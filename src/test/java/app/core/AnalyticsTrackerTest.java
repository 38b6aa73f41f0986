/*
 * Checks that AnalyticsTracker, once initialised with the application, passes a logged event to
 * FirebaseAnalytics under the same name. It also checks that the event's "content" parameter is
 * the given text, a space, then the signed-in user id, which is read from UserSession at assertion
 * time.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.Pair;

import app.order2.UserSession;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Test
    public void anEventCarriesItsParameterFollowedByTheUserId() {
        AnalyticsTracker.init(RuntimeEnvironment.getApplication());

        AnalyticsTracker.logEvent("open_bill", "table 5");

        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getEvents();
        // Only the newest recorded event is inspected, so events logged earlier on the same
        // instance don't affect the result.
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("open_bill", last.first);
        assertEquals("table 5 " + UserSession.getUserId(), last.second.getString("content"));
    }
}
