/*
 * Carries a set of strings in the inherited ValueHolder value field.
 */
package app.result;

import java.util.Set;

public class StringSetHolder extends ValueHolder<Set<String>> {

    public StringSetHolder(Set<String> value) {
        super(value);
    }
}
