/*
 * Checks how Gson fills the block and crash configs from partial JSON: keys that are left out keep
 * their field defaults, and an explicit null replaces a default.
 */
package monitor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class ModuleConfigJsonTest {
    private final Gson gson = new Gson();

    @Test
    public void missingKeysKeepDefaultsAndBlockReadsReportSampleRate() {
        BlockConfig block = gson.fromJson("{\"reportSampleRate\":5,\"reportTimeSampleRate\":7}", BlockConfig.class);
        // Returns 5, the reportSampleRate value, not the reportTimeSampleRate value of 7.
        assertEquals(5, block.getReportTimeSampleRate());
        assertEquals(100, block.getReportMaxTimes());
        assertTrue(block.getReportPb());
        assertEquals(400, block.getWatchDogDelay());

        CrashConfig crash = gson.fromJson("{\"filter\":null}", CrashConfig.class);
        assertFalse(crash.getReportPb());
        assertNull(crash.getFilter());
        // With the key absent, the filter keeps its default list of two entries.
        assertEquals(2, gson.fromJson("{}", CrashConfig.class).getFilter().size());
    }
}
