/*
 * Final holder that boxes an int into the ValueHolder's Integer value.
 */
package app.result;

public final class CounterValue extends ValueHolder<Integer> {

    public CounterValue(int value) {
        super(value);
    }
}
