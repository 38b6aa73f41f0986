/*
 * Carries a ModifierAttribute list as a ValueHolder value; the reference is kept, not copied.
 */
package app.result;

import extrafee.model.ModifierAttribute;
import java.util.List;

public class MappingListValue extends ValueHolder<List<ModifierAttribute>> {
    public MappingListValue(List<ModifierAttribute> modifierAttributes) {
        super(modifierAttributes);
    }
}
