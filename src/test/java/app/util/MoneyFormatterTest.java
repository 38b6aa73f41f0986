/*
 * Pins the money formatting helpers by their output: grouped amounts with the currency sign after
 * them, a sign-and-space prefix for negatives, zero and null inputs, and percentages rounded to
 * two places.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyFormatterTest {

    @Test
    public void amountsAreGroupedWithTheSymbolAfterAndNegativesShowTheirAbsoluteValue() {
        assertEquals("1,234,567\u20ab", MoneyFormatter.formatMoneyWithSymbol(new BigDecimal("1234567")));
        // -1500 with the symbol gives the minus sign, a space, then the absolute value grouped as
        // 1,500.
        assertEquals("- 1,500\u20ab", MoneyFormatter.formatMoney(new BigDecimal("-1500"), true));
        assertEquals("0", MoneyFormatter.formatMoney(null, false));
    }

    @Test
    public void zeroAmountsAndPercentagesShowTheZeroStringWithTheirSymbol() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("0\u20ab", MoneyFormatter.formatAmount(context, BigDecimal.ZERO));
        assertEquals("0%", MoneyFormatter.formatPercent(context, null));
        // A null context yields an empty string even for a non-zero amount.
        assertEquals("", MoneyFormatter.formatAmount(null, BigDecimal.ONE));
        assertEquals("1,500\u20ab", MoneyFormatter.formatAmount(context, new BigDecimal("1500")));
    }

    @Test
    public void percentagesRoundHalfUpToTwoPlacesWithoutTrailingZeros() {
        Context context = RuntimeEnvironment.getApplication();
        // 12.345 rounds half up to 12.35, while 10.00 loses its trailing zeros and prints as 10.
        assertEquals("12.35%", MoneyFormatter.formatPercent(context, new BigDecimal("12.345")));
        assertEquals("10%", MoneyFormatter.formatPercent(context, new BigDecimal("10.00")));
    }

    @Test
    public void zeroDecimalShowsTwoPlacesWhileOtherValuesShowWholeNumbers() {
        // Zero alone keeps two decimal places; 2500 prints whole and grouped.
        assertEquals("0.00", MoneyFormatter.formatDecimal(BigDecimal.ZERO));
        assertEquals("2,500", MoneyFormatter.formatDecimal(new BigDecimal("2500")));
        assertEquals("0.00\u20ab", MoneyFormatter.formatZero());
    }
}
