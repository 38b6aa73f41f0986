/*
 * Final holder that boxes its int argument into the ValueHolder's Integer value.
 */
package app.result;

public final class IntegerValue extends ValueHolder<Integer> {
    public IntegerValue(int value) {
        super(value);
    }
}
