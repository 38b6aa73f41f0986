/*
 * Wraps a boolean flag, autoboxed, as the ValueHolder's Boolean value.
 */
package app.result;

public class BooleanValue extends ValueHolder<Boolean> {

    public BooleanValue(boolean flag) {
        super(flag);
    }
}
