/*
 * Holds a count; the inherited member-list value stays null from construction.
 */
package app.result;

import app.member.model.Member;
import java.util.List;

public class CountListValue extends ValueHolder<List<Member>> {
    public int count;

    public CountListValue(int count) {
        this.count = count;
    }
}
