/*
 * Final holder for a list of any ItemIngredient subtype; its value starts null.
 */
package app.result;

import app.ingredient.model.ItemIngredient;
import java.util.List;

public final class ModelListValue extends ValueHolder<List<? extends ItemIngredient>> {
}
