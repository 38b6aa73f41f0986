/*
 * Checks that OcTitleEditRowView applies its title, maxLength and editable attributes to its inner
 * views, and that getContent returns the typed text trimmed. The worked case also shows the length
 * limit acting on text set by code before the trim.
 */
package com.ixtefen.android.ocha.commonui.widget;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.util.AttributeSet;

import com.ocha.mobile.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OcTitleEditRowViewTest {

    @Test
    public void attributesSetTitleLengthLimitAndANonEditableRowWhileContentIsReadTrimmed() {
        // The attributes set a title of "Port", a maximum length of 4 and a row that cannot be
        // edited.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.title, "Port")
                .addAttribute(android.R.attr.maxLength, "4")
                .addAttribute(android.R.attr.editable, "false")
                .build();
        OcTitleEditRowView row = new OcTitleEditRowView(RuntimeEnvironment.getApplication(), attrs);
        OcEditText content = row.getContentView();

        assertEquals("Port", ((android.widget.TextView) row.findViewById(R.id.oc_title_edit_row_title)).getText().toString());
        // A row that cannot be edited gets an input type of TYPE_NULL.
        assertEquals(InputType.TYPE_NULL, content.getInputType());

        content.setText(" 910011 ");
        // The length limit of 4 keeps the first four characters " 910" of " 910011 ", and the trim
        // then leaves "910".
        assertEquals("910", row.getContent());
    }
}
