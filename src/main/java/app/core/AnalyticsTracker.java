/*
 * Sends Firebase Analytics events that carry one content parameter, made of the caller's text, a
 * space and the current user id from UserSession. init must run first to obtain the
 * FirebaseAnalytics instance.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.order2.UserSession;

public class AnalyticsTracker {

    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * A null param is appended as the text "null". Events logged before init are
     * dropped.
     */
    public static void logEvent(String eventName, String param) {
        String userId = String.valueOf(UserSession.getUserId());

        StringBuilder contentBuilder = new StringBuilder();
        // Example: param "open" with user id 42 gives the content "open 42".
        contentBuilder.append(param).append(" ").append(userId);

        Bundle paramBundle = new Bundle();
        paramBundle.putString("content", contentBuilder.toString());

        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(eventName, paramBundle);
        }
    }

    public static void init(Context context) {
        AnalyticsTracker.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }
}
