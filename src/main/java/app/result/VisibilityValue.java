/*
 * Final holder that boxes a boolean visibility flag into the Boolean value.
 */
package app.result;

public final class VisibilityValue extends ValueHolder<Boolean> {
    public VisibilityValue(boolean value) {
        super(value);
    }
}
