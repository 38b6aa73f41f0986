/*
 * Keeps its list in the strings field; the inherited value field stays null.
 */
package app.result;

import java.util.List;

public class StringListHolder extends ValueHolder<List<String>> {

    public List<String> strings;

    public StringListHolder(List<String> value) {
        strings = value;
    }

}
