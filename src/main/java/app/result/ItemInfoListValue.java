/*
 * Carries a list of StaffMember as a ValueHolder value, stored as given.
 */
package app.result;

import java.util.List;
import staff.StaffMember;

public class ItemInfoListValue extends ValueHolder<List<StaffMember>> {
    public ItemInfoListValue(List<StaffMember> data) {
        super(data);
    }
}
