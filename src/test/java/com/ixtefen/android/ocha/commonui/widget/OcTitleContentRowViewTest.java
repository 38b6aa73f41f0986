/*
 * Checks that OcTitleContentRowView takes its title and hint from platform attribute ids, and that
 * it shows the hint in the hint colour while it has no content. Clearing the content shows the
 * hint again, but getContent still returns the last non-empty value. Selecting the row gives the
 * content text a typeface.
 */
package com.ixtefen.android.ocha.commonui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ocha.mobile.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OcTitleContentRowViewTest {

    @Test
    public void emptyContentShowsTheHintInItsColourWhileTheLastContentIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        // The row reads the platform's title and hint attributes.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.title, "Printer")
                .addAttribute(android.R.attr.hint, "Not set")
                .build();
        OcTitleContentRowView row = new OcTitleContentRowView(context, attrs);
        TextView content = row.findViewById(R.id.oc_row_content);

        assertEquals("Not set", content.getText().toString());
        // With no content set, the content view shows the hint in the oc_text_hint colour.
        assertEquals(context.getColor(R.color.oc_text_hint), content.getCurrentTextColor());

        row.setContent("192.168.1.20");
        assertEquals("192.168.1.20", content.getText().toString());
        // Setting empty content shows the hint again.
        row.setContent("");
        assertEquals("Not set", content.getText().toString());
        // The value that was cleared is still what getContent returns.
        assertEquals("192.168.1.20", row.getContent());

        row.setSelected(true);
        // The test checks only that a typeface is set after selection, not which one.
        assertNotNull(content.getTypeface());
    }
}
