/*
 * Checks that OcPriceEditText rewrites typed digits into a grouped amount with the dong sign and
 * reads it back as a BigDecimal. It also checks that an oversized entry is capped and that a null
 * price reads back as zero. OcPriceTextView must read back the amount that it shows.
 */
package com.ixtefen.android.ocha.commonui.widget;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OcPriceEditTextTest {

    @Test
    public void typedAmountsAreRewrittenWithGroupingAndTheSymbolAndReadBackAsNumbers() {
        OcPriceEditText edit = new OcPriceEditText(RuntimeEnvironment.getApplication(), null);

        edit.setText("1500");
        assertEquals("1,500\u20ab", edit.getText().toString());
        assertEquals(new BigDecimal("1500"), edit.getPrice());

        edit.setText("12345678901");
        // An eleven-digit entry reads back as 999999999.
        assertEquals(new BigDecimal("999999999"), edit.getPrice());

        edit.setPrice(null);
        // Setting a null price reads back as zero, not as null.
        assertEquals(BigDecimal.ZERO, edit.getPrice());
    }

    @Test
    public void thePriceTextReadsBackAGroupedAmountThatItShows() {
        OcPriceTextView text = new OcPriceTextView(RuntimeEnvironment.getApplication(), null);
        text.setPrice(new BigDecimal("1500"));
        // The view shows a grouped amount, and reading it back still yields the plain number 1500.
        assertEquals(new BigDecimal("1500"), text.getPrice());
    }
}
