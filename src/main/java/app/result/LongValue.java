/*
 * Long holder with only the no-arg constructor, so its value starts as null.
 */
package app.result;

public class LongValue extends ValueHolder<Long> {

}
