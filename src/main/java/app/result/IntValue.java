/*
 * Final holder that boxes an int argument into the inherited Integer value.
 */
package app.result;

public final class IntValue extends ValueHolder<Integer> {
    public IntValue(int value) {
        super(value);
    }
}
