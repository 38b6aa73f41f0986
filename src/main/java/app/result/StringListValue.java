/*
 * Carries a list of strings in the inherited ValueHolder value field.
 */
package app.result;

import java.util.List;

public class StringListValue extends ValueHolder<List<String>> {

    public StringListValue(List<String> value) {
        super(value);
    }
}
