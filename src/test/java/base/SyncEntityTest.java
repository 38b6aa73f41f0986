/*
 * Checks SyncEntity's defaults and its two ways of taking another entity's fields: updateIfNewer,
 * gated on updTime, and mergeFrom, which is checked not to turn enabled back on.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SyncEntityTest {

    /**
     * serverId copies updTime, so an assertion on serverId shows whether the other entity's fields
     * were taken.
     */
    private static SyncEntity entity(boolean enabled, long updTime) {
        SyncEntity e = new SyncEntity();
        e.enabled = enabled;
        e.updTime = updTime;
        e.serverId = updTime;
        return e;
    }

    @Test
    public void newEntitiesStartEnabledWithTheirOwnClientId() {
        SyncEntity a = new SyncEntity();
        SyncEntity b = new SyncEntity();
        assertTrue(a.enabled);
        assertNotEquals(a.clientId, b.clientId);
    }

    @Test
    public void updateTakesTheEnabledFlagOnlyFromANewerEntity() {
        SyncEntity local = entity(true, 10);
        // An equal updTime of 10 does not count as newer, so enabled and serverId stay.
        local.updateIfNewer(entity(false, 10));
        assertTrue(local.enabled);
        assertEquals(10, local.serverId);

        local.updateIfNewer(entity(false, 11));
        assertFalse(local.enabled);
        assertEquals(11, local.updTime);
    }

    @Test
    public void mergeNeverReEnablesADisabledEntity() {
        SyncEntity local = entity(false, 10);
        // The merge takes the older updTime 5 yet leaves enabled false.
        local.mergeFrom(entity(true, 5));
        assertFalse(local.enabled);
        assertEquals(5, local.updTime);

        SyncEntity enabled = entity(true, 1);
        enabled.mergeFrom(entity(false, 2));
        assertFalse(enabled.enabled);
    }
}
