/*
 * Parses subscription, free trial, device status and free trial config objects from JSON with Gson
 * and checks their change tests. In the cases shown, a change needs differing terms, and a
 * different ver_num alone is not one. A null comparison counts as a change for the trial and for a
 * successful device status, but not for the subscription. A failed device reply is not a change.
 * Keys absent from the config JSON keep the class's defaults.
 */
package app.subscription2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import app.config3.FreeTrialConfig;

public class SubscriptionChangeTest {
    private final Gson gson = new Gson();

    @Test
    public void subscriptionChangesOnlyAgainstAStoredOneWithOtherTerms() {
        SubscriptionV2Data stored = subscription("{\"subscription_required\":true,\"expiry\":100,\"grace_period_end\":200,\"ver_num\":1}");
        assertFalse(stored.isSubscriptionChanged(null));
        // Only ver_num differs (1 against 9), which is not a change.
        assertFalse(stored.isSubscriptionChanged(subscription("{\"subscription_required\":true,\"expiry\":100,\"grace_period_end\":200,\"ver_num\":9}")));
        // Expiry 150 against the stored 100 is a change, even with ver_num absent.
        assertTrue(stored.isSubscriptionChanged(subscription("{\"subscription_required\":true,\"expiry\":150,\"grace_period_end\":200}")));
    }

    @Test
    public void freeTrialChangesWhenNoneIsStoredOrTheExpiryMoves() {
        FreeTrialData trial = gson.fromJson("{\"expiry\":100,\"ver_num\":1}", FreeTrialData.class);
        assertTrue(trial.isExpiryChanged(null));
        assertFalse(trial.isExpiryChanged(gson.fromJson("{\"expiry\":100,\"ver_num\":2}", FreeTrialData.class)));
        assertTrue(trial.isExpiryChanged(gson.fromJson("{\"expiry\":300}", FreeTrialData.class)));
    }

    @Test
    public void deviceStatusChangesOnlyOnASuccessfulReplyWithOtherTerms() {
        DeviceStatusData failed = gson.fromJson("{\"is_success\":false,\"status\":2}", DeviceStatusData.class);
        // With is_success false, the reply is not a change even when nothing is stored.
        assertFalse(failed.isChangedFrom(null));
        DeviceStatusData current = gson.fromJson("{\"is_success\":true,\"status\":2,\"expiry\":100,\"device_id\":1}", DeviceStatusData.class);
        assertTrue(current.isChangedFrom(null));
        // The same status and expiry with another device_id is not a change, and the stored object
        // needs no is_success.
        assertFalse(current.isChangedFrom(gson.fromJson("{\"status\":2,\"expiry\":100,\"device_id\":9}", DeviceStatusData.class)));
        assertTrue(current.isChangedFrom(gson.fromJson("{\"status\":3,\"expiry\":100}", DeviceStatusData.class)));
    }

    @Test
    public void freeTrialConfigKeepsItsDefaultsForAbsentKeys() {
        FreeTrialConfig config = gson.fromJson("{\"enabled\":false}", FreeTrialConfig.class);
        // duration is absent from the JSON, so the default 14 stays, while enabled takes the
        // parsed false.
        assertEquals(Integer.valueOf(14), config.getDuration());
        assertEquals(Boolean.FALSE, config.getEnabled());
    }

    private SubscriptionV2Data subscription(String json) {
        return gson.fromJson(json, SubscriptionV2Data.class);
    }
}
