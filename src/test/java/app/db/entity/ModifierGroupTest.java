/*
 * Tests ModifierGroup.mergeFrom. A group with a higher rank overwrites the local group's fields,
 * except its key, description, colour code and hidden flag. A group with a lower rank changes
 * nothing. A merge into a group that is hidden and not required is ignored even when the incoming
 * rank is higher.
 */
package app.db.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ModifierGroupTest {

    /**
     * Fixes every other constructor argument so only title, rank, hidden and required vary:
     * required is the fifth argument, rank the sixth and hidden the eighth.
     */
    private static ModifierGroup group(String title, long rank, boolean hidden, boolean required) {
        return new ModifierGroup("k", 1L, title, "desc", required, rank, 0L, hidden, "#fff", "icon", "tag", 0, 1, 0L, 0L);
    }

    @Test
    public void aHigherRankedGroupIsTakenExceptItsKeyDescriptionColourAndHiddenFlag() {
        ModifierGroup local = group("Local", 3, false, true);
        // Differs from local in every argument, so each assertion shows which side won: rank 5
        // beats 3.
        ModifierGroup other = new ModifierGroup("k2", 9L, "Remote", "other", false, 5, 7L, true, "#000", "icon2", "tag2", 1, 3, 1L, 2L);

        local.mergeFrom(other);

        assertEquals("Remote", local.getTitle());
        assertEquals(5, local.getRank());
        // The 13th argument is 1 on local and 3 on other, and the merged group reports 3.
        assertEquals(3, local.getMaxChoices());
        assertFalse(local.isRequired());
        assertEquals("k", local.getKey());
        assertEquals("desc", local.getDescription());
        assertEquals("#fff", local.getColorCode());
        assertFalse(local.isHidden());
    }

    @Test
    public void lowerRankedGroupsAndMergesIntoAHiddenOptionalGroupAreIgnored() {
        ModifierGroup local = group("Local", 3, false, true);
        // Rank 2 is below 3, so the local title stays.
        local.mergeFrom(group("Older", 2, false, true));
        assertEquals("Local", local.getTitle());

        ModifierGroup hidden = group("Hidden", 3, true, false);
        // Rank 8 would win, but the target is hidden and not required, so its title and rank stay.
        hidden.mergeFrom(group("Newer", 8, false, true));
        assertEquals("Hidden", hidden.getTitle());
        assertEquals(3, hidden.getRank());
    }
}
