/*
 * Unit tests for three config rules. Shop.merge copies only the fields set on the update and keeps
 * the rest; it always takes the update's updateTime, even null, and leaves dirty alone.
 * LocalizedTexts.findText returns the first text whose language matches exactly, case included, or
 * "" when nothing matches or there is no list. EmailEntry's natural order puts the larger addTime
 * first.
 */
package app.net.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ShopConfigRulesTest {

    @Test
    public void mergeCopiesSetFieldsKeepsTheRestAndAlwaysTakesTheTime() {
        Shop current = new Shop();
        current.name = "Old";
        current.phone = "0901";
        current.updateTime = 5L;
        current.dirty = true;
        Shop update = new Shop();
        update.name = "New";
        update.address = new ShopAddress();

        current.merge(update);

        assertEquals("New", current.name);
        assertEquals("0901", current.phone);
        assertSame(update.address, current.address);
        // branch was set on neither side and ends as an empty string, not null.
        assertEquals("", current.branch);
        // The current value 5 is replaced by the update's null.
        assertNull(current.updateTime);
        // dirty stays true although the update didn't set it.
        assertEquals(true, current.dirty);
    }

    @Test
    public void findTextMatchesTheLanguageExactlyOrGivesEmpty() {
        LocalizedTexts list = new LocalizedTexts();
        // With no texts list at all the result is "".
        assertEquals("", list.findText("vi"));
        list.texts = Arrays.asList(text("en", "Tea"), text("vi", "Trà"), text("vi", "Chè"));
        // Two "vi" entries: the first one in the list wins.
        assertEquals("Trà", list.findText("vi"));
        // "VI" does not match "vi".
        assertEquals("", list.findText("VI"));
    }

    @Test
    public void emailsSortNewestFirst() {
        EmailEntry older = email(100);
        EmailEntry newer = email(200);
        List<EmailEntry> entries = new ArrayList<>(Arrays.asList(older, newer));
        // Sorting by EmailEntry's compareTo puts addTime 200 before 100.
        Collections.sort(entries);
        assertEquals(Arrays.asList(newer, older), entries);
    }

    private static LocalizedText text(String language, String value) {
        LocalizedText text = new LocalizedText();
        text.language = language;
        text.text = value;
        return text;
    }

    private static EmailEntry email(long addTime) {
        EmailEntry entry = new EmailEntry();
        entry.addTime = addTime;
        return entry;
    }
}
