/*
 * Checks AppUtils helpers by example: masking phone numbers and replacing their country prefix,
 * formatting ticket, order and decimal numbers, keeping the last host ip and shop id in the
 * preferences, and falling back to the first entry for out-of-range tile indexes.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void phoneNumbersAreMaskedAndTheirCountryPrefixReplaced() {
        // A ten-digit number keeps its first two and last four digits and masks the rest; the
        // six-digit one comes back unchanged.
        assertEquals("08xxxx5678", AppUtils.maskNumber("0812345678"));
        assertEquals("123456", AppUtils.maskNumber("123456"));
        // A leading 66 or 84 is replaced by 0, and a number that already starts with 0 stays as it
        // is.
        assertEquals("0812345678", AppUtils.normalizePhoneNumber("66812345678"));
        assertEquals("0901234567", AppUtils.normalizePhoneNumber("84901234567"));
        assertEquals("0901234567", AppUtils.normalizePhoneNumber("0901234567"));
    }

    @Test
    public void numbersAreFormattedForTicketsOrdersAndQuantities() {
        Context context = RuntimeEnvironment.getApplication();
        // 1234 and 7 give T34007: the last two digits of the first number, then the second number
        // padded to three digits.
        assertEquals("T34007", AppUtils.formatTicketNumber(1234, 7));
        assertEquals("Order No. 007", AppUtils.formatOrderNumber(context, 7, true));
        // Zero with false gives a dash instead of an order number.
        assertEquals("-", AppUtils.formatOrderNumber(context, 0, false));
        assertEquals("1,234,567", AppUtils.formatWithCommas(1234567));
        // These three cases fix the output: 3.0004 gives 3, 2.5 gives 2.500, and -1 gives 0.
        assertEquals("3", AppUtils.formatDecimalTrimmed(new BigDecimal("3.0004")));
        assertEquals("2.500", AppUtils.formatDecimalTrimmed(new BigDecimal("2.5")));
        assertEquals("0", AppUtils.formatDecimalTrimmed(new BigDecimal("-1")));
    }

    @Test
    public void lastHostAndShopAreKeptInThePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // With no host ip saved yet, the getter returns the empty string.
        assertEquals("", AppUtils.getLastHostIp(context));
        AppUtils.saveLastHostIp(context, "10.0.0.2");
        AppUtils.saveLastShopId(context, 42L);
        assertEquals("10.0.0.2", AppUtils.getLastHostIp(context));
        assertEquals(42L, AppUtils.getLastShopId(context));
    }

    @Test
    public void outOfRangeTileIndexesFallBackToTheFirstEntry() {
        Context context = RuntimeEnvironment.getApplication();
        // Indexes -1 and 99 both give the same icon as index 0.
        assertEquals(AppUtils.getIconResource(0), AppUtils.getIconResource(-1));
        assertEquals(AppUtils.getIconResource(0), AppUtils.getIconResource(99));
        assertEquals(AppUtils.getResourceIntAt(context, 0), AppUtils.getResourceIntAt(context, 99));
        // Index 1 differs from index 0, so the fallback does not give one value for every index.
        assertTrue(AppUtils.getResourceIntAt(context, 1) != AppUtils.getResourceIntAt(context, 0));
        assertTrue(AppUtils.isValidString("0901"));
        // The empty string is not a valid string.
        assertFalse(AppUtils.isValidString(""));
    }
}
