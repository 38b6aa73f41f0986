/*
 * Checks VersionRelease.isSupported for each support status: status 3 is supported, status 2 is
 * supported only when lastSupportDay lies in the past, and status 1 is unsupported even with a
 * lastSupportDay of 0.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionReleaseTest {

    @Test
    public void statusThreeIsSupportedAndStatusTwoOnlyOnceItsLastSupportDayHasPassed() {
        VersionRelease release = new VersionRelease();
        release.supportStatus = 3;
        assertTrue(release.isSupported());

        release.supportStatus = 2;
        // One minute in the past counts as supported.
        release.lastSupportDay = System.currentTimeMillis() - 60_000L;
        assertTrue(release.isSupported());
        // One hour ahead does not count as supported.
        release.lastSupportDay = System.currentTimeMillis() + 3_600_000L;
        assertFalse(release.isSupported());

        release.supportStatus = 1;
        release.lastSupportDay = 0L;
        assertFalse(release.isSupported());
    }
}
