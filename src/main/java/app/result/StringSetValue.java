/*
 * Stores a string set as the ValueHolder value through the parent constructor.
 */
package app.result;

import java.util.Set;

public class StringSetValue extends ValueHolder<Set<String>> {
    public StringSetValue(Set<String> data) {
        super(data);
    }
}
