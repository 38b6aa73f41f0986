/*
 * Final holder that boxes a boolean toggle into the Boolean value.
 */
package app.result;

public final class ToggleValue extends ValueHolder<Boolean> {
    public ToggleValue(boolean value) {
        super(value);
    }
}
