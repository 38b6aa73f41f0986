/*
 * Generic mutable box: a public value field, set by the constructor and read through getData.
 */
package app.result;

public class ValueHolder<T> {
    public T value;

    public ValueHolder() {
    }

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getData() {
        return value;
    }
}
