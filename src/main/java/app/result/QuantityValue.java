/*
 * Final holder that boxes an int quantity into the Integer value field.
 */
package app.result;

public final class QuantityValue extends ValueHolder<Integer> {
    public QuantityValue(int value) {
        super(value);
    }
}
