/*
 * Final holder for a list of ModifierItemLink subtypes; its value starts null.
 */
package app.result;

import app.modifier.model.ModifierItemLink;
import java.util.List;

public final class SuggestionListValue extends ValueHolder<List<? extends ModifierItemLink>> {
}
