/*
 * Wraps a boolean, autoboxed, as the inherited Boolean value field.
 */
package app.result;

public class FlagValue extends ValueHolder<Boolean> {

    public FlagValue(boolean flag) {
        super(flag);
    }

}
