/*
 * Wraps an enabled flag, autoboxed, as the ValueHolder's Boolean value.
 */
package app.result;

public class EnabledValue extends ValueHolder<Boolean> {
    public EnabledValue(boolean enabled) {
        super(enabled);
    }
}
